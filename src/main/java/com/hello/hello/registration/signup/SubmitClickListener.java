/*
 * Handles the continue tap on the email registration screen. Only when both email and password
 * pass validation does it store the trimmed email and the password in RegistrationData and
 * remember the email as the last valid one. It then starts one of two requests. If the current API
 * URL equals one of three fixed values and the email is a test address, it changes the API URL and
 * transfers the guest session; otherwise it validates the email.
 */
package com.hello.hello.registration.signup;

import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.sync.GuestSync;
import com.hello.hello.service.sync.UserSync;

/**
 * A click listener for the submit button.
 */
class SubmitClickListener implements View.OnClickListener {

    final EmailRegistrationFragment fragment;

    SubmitClickListener(EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.isEmailValid() && this.fragment.isPasswordValid()) {
            // The email is trimmed before it is stored, while the password below is stored exactly
            // as typed.
            this.fragment.email = fragment.emailText.getTextTrimmed();

            final AppSettings settings = AppSettings.getDefaultInstance();
            final boolean staging = InputValidation.isTestEmail(this.fragment.email);

            RegistrationData registrationData = RegistrationData
                    .getInstance();
            registrationData.setEmail(this.fragment.email);
            registrationData.setPassword(this.fragment.passwordText.getText().toString());

            UserPreferences.getInstance().setLastValidEmail(this.fragment.email);

            // code for using shortcut to staging backend from prod app
            if ((settings.getApiUrl().equals("http://cdn-staging.service.example") ||
                            settings.getApiUrl().equals("https://m.service.example") ||
                            settings.getApiUrl().equals("https://frontend-prod.service.example"))
                    && staging) {
                // The new API URL is written before the transfer request starts, and nothing here
                // restores it if that request fails.
                settings.setApiUrl("https://frontend-staging.service.example");
                GuestSync.transferGuestToStaging(true)
                        .bindTo(fragment.getPromises())
                        .addCallbacks(fragment.verifySuccessCallback, fragment.verifyFaultCallback);

            } else {
                UserSync.validateEmail(this.fragment.email)
                        .bindTo(fragment.getPromises())
                        .addCallbacks(fragment.transferSuccessCallback, fragment.transferFaultCallback);
            }
        }

        // Runs even when validation fails, so the button always matches the current input.
        this.fragment.updateContinueButton();
    }
}
