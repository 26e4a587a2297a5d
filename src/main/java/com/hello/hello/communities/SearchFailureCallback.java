/*
 * Runs when setting the email fails and returns VerifyEmailDialog to an editable entry form. It
 * re-enables the input that SearchClickListener disabled, shows the send button and error text,
 * and hides the spinner and back arrow.
 */
package com.hello.hello.communities;

import android.view.View;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class SearchFailureCallback implements Promise.FaultCallback {
    final VerifyEmailDialog host;

    SearchFailureCallback(VerifyEmailDialog host) {
        this.host = host;
    }

    @Override
    public void onFault(Fault fault) {
        host.backArrow.setVisibility(View.GONE);
        host.instructionsText.setVisibility(View.VISIBLE);
        host.emailInput.setEnabled(true);
        host.sendButton.setVisibility(View.VISIBLE);
        host.errorText.setVisibility(View.VISIBLE);
        host.loadingSpinner.setVisibility(View.GONE);
    }
}
