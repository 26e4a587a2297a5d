/*
 * Runs when setting the email succeeds. It hides the whole entry form and the spinner and shows
 * the back arrow and the email-sent section. That section displays the trimmed address from the
 * input. The input is read even though it is hidden, and CancelClickListener reverses this swap.
 */
package com.hello.hello.communities;

import android.view.View;

import com.hello.hello.helpers.promise.Promise;

class SearchSuccessCallback implements Promise.SuccessCallback<Void> {
    final VerifyEmailDialog host;

    SearchSuccessCallback(VerifyEmailDialog host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Void value) {
        host.backArrow.setVisibility(View.VISIBLE);
        host.instructionsText.setVisibility(View.GONE);
        host.emailInput.setVisibility(View.GONE);
        host.sendButton.setVisibility(View.GONE);
        host.errorText.setVisibility(View.GONE);
        host.loadingSpinner.setVisibility(View.GONE);
        host.emailSentAddressText.setText(host.emailInput.getTextTrimmed());
        host.emailSentSection.setVisibility(View.VISIBLE);
    }
}
