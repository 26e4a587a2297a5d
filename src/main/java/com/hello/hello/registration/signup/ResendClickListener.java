/*
 * Handles a tap on the verification screen's resend link. It shows progress, disables the link,
 * records a verification event, and requests a new code by email or SMS depending on the
 * fragment's verifiedByEmail flag. Both branches report to the same sendCodeSuccess and
 * sendCodeError callbacks.
 */
package com.hello.hello.registration.signup;

import android.view.View;

import com.hello.hello.service.sync.RegistrationApi;

/**
 * Sends the verification code again.
 */
class ResendClickListener implements View.OnClickListener {
    /** The fragment instance for this {@link ResendClickListener}. */
    final VerificationCodeFragment fragment;

    ResendClickListener(final VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.showProgress();
        fragment.progressText.setVisibility(View.VISIBLE);
        // The link is disabled here, and nothing in this class enables it again.
        fragment.sendAgainText.setEnabled(false);
        fragment.hideKeyboard();

        if (fragment.verifiedByEmail) {
            // Only the email branch shows the spam-folder hint.
            fragment.spamFolderText.setVisibility(View.VISIBLE);
            fragment.trackVerificationEvent(null, null, "Email");
            RegistrationApi.sendEmailCode()
                    .bindTo(fragment.getPromises())
                    .addCallbacks(fragment.sendCodeSuccess, fragment.sendCodeError);
        } else {
            fragment.trackVerificationEvent(null, null, "SMS");
            RegistrationApi.sendPhoneCode()
                    .bindTo(fragment.getPromises())
                    .addCallbacks(fragment.sendCodeSuccess, fragment.sendCodeError);
        }
    }
}
