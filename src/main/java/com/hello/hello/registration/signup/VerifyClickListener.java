/*
 * Starts account creation when continue is tapped with a valid code. It stores the trimmed code in
 * RegistrationData and calls createAccount with the fragment's create-account handlers. Then it
 * marks the fragment as submitting and locked and shows progress. The button state is refreshed
 * whether or not the code was valid.
 */
package com.hello.hello.registration.signup;

import android.view.View;

import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.RegistrationApi;

/**
 * The click listener for the continue button in the verification view.
 */
class VerifyClickListener implements View.OnClickListener {

    final VerificationCodeFragment fragment;

    VerifyClickListener(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.isCodeValid()) {
            RegistrationData.getInstance().setInvitationCode(fragment.codeEditText.getTextTrimmed());

            RegistrationApi.createAccount(this.fragment.verifiedByEmail)
                    .bindTo(this.fragment.getPromises())
                    .addCallbacks(this.fragment.registerSuccess, this.fragment.registerError);

            // These flags are set right after the request starts. Together they keep continue
            // disabled until the error handler clears submitting and an edit clears submitLocked.
            this.fragment.submitting = true;
            this.fragment.submitLocked = true;
            this.fragment.showProgress();
            this.fragment.progressText.setVisibility(View.VISIBLE);
            this.fragment.hideKeyboard();
        }

        this.fragment.updateSubmitButton();
    }
}
