/*
 * Puts VerifyEmailDialog back into its entry state: it hides the back arrow and the email-sent
 * section and shows the instructions, email input and send button, which undoes what
 * SearchSuccessCallback shows.
 */
package com.hello.hello.communities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VerifyEmailDialog host;

    CancelClickListener(VerifyEmailDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.backArrow.setVisibility(View.GONE);
        host.instructionsText.setVisibility(View.VISIBLE);
        host.emailInput.setVisibility(View.VISIBLE);
        host.sendButton.setVisibility(View.VISIBLE);
        host.emailSentSection.setVisibility(View.GONE);
    }
}
