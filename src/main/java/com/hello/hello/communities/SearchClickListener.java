/*
 * Handles the send tap in VerifyEmailDialog. It locks the email input, hides the send button and
 * any error, and shows the spinner. It then submits the trimmed email through AuthSync, bound to
 * the dialog's lifecycle, and leaves the outcome to the dialog's sendCallback and verifyCallback.
 */
package com.hello.hello.communities;

import android.view.View;

import com.hello.hello.service.sync.AuthSync;

class SearchClickListener implements View.OnClickListener {
    final VerifyEmailDialog host;

    SearchClickListener(VerifyEmailDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.emailInput.setEnabled(false);
        host.sendButton.setVisibility(View.INVISIBLE);
        host.errorText.setVisibility(View.GONE);
        host.loadingSpinner.setVisibility(View.VISIBLE);

        AuthSync.setEmail(host.emailInput.getTextTrimmed()).bindTo(host.getLifecycleHandler()).addCallbacks(host.sendCallback, host.verifyCallback);
    }
}
