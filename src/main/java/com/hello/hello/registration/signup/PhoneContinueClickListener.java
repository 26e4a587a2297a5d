/*
 * Handles the phone form's continue button. An invalid number is rejected with a dialog; a valid
 * one is saved with the password to RegistrationData and starts one of two request chains. If the
 * configured API URL matches one of three fixed addresses and the number passes isTestPhone, the
 * URL is switched and the guest is transferred first, and that success sends the phone code.
 * Otherwise the phone code is sent directly.
 */
package com.hello.hello.registration.signup;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.sync.GuestSync;
import com.hello.hello.service.sync.RegistrationApi;

/**
 * Sends the verification code if the continue button is clicked and the phone number is valid.
 */
class PhoneContinueClickListener implements View.OnClickListener {
    /** The fragment instance for this {@link PhoneContinueClickListener}. */
    final PhoneRegistrationFragment fragment;

    PhoneContinueClickListener(final PhoneRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final String phoneString = LocaleUtils.formatPhoneNumber(fragment.phoneNumber);

        if (!InputValidation.isValidPhone(phoneString)) {
            // An invalid number is logged as a failed send, nothing is sent and submitting is left
            // untouched.
            fragment.reportRegistration(false);
            final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(fragment.getActivity());
            dialogBuilder.setTitle(R.string.dialog_invalid_numer_title);
            dialogBuilder.setMessage(R.string.dialog_invalid_number_message);
            dialogBuilder.setPositiveButton(R.string.common_ok, null);
            dialogBuilder.show();
        } else {
            final RegistrationData regData = RegistrationData.getInstance();
            regData.setPhone(fragment.phoneNumber);
            regData.setPassword(fragment.passwordText.getText().toString());

            // Stored as the last valid login, which a new phone fragment's onCreateView formats
            // for display.
            UserPreferences.getInstance().setLastValidLogin(fragment.phoneNumber);

            final AppSettings appSettings = AppSettings.getDefaultInstance();
            // Check if we should transfer user into staging
            if ((appSettings.getApiUrl().equals("http://akamai-staging.prod.rs.service.example") ||
                    appSettings.getApiUrl().equals("https://m.service.example") ||
                    appSettings.getApiUrl().equals("https://frontend-app-prod.us.service.example"))
                    && InputValidation.isTestPhone(phoneString)) {
                // Switch to the staging server
                appSettings.setApiUrl("https://frontend-app-staging.us.service.example");

                // The URL has already been changed on the shared default AppSettings instance
                // before this call is made.
                GuestSync.transferGuestToStaging(false)
                        .bindTo(fragment.getPromises())
                        .addCallbacks(fragment.continueSuccessCallback, fragment.transferFaultCallback);
            } else {
                // On success, transferSuccessCallback shows the verification step; on a fault,
                // verifyFaultCallback handles codes such as -501 and -1101.
                RegistrationApi.sendPhoneCode()
                        .bindTo(fragment.getPromises())
                        .addCallbacks(fragment.transferSuccessCallback, fragment.verifyFaultCallback);
            }

            fragment.submitting = true;
            fragment.showProgress();
            fragment.hideKeyboard();
        }
        // Runs on both branches. After a send starts, submitting is true, so this keeps the button
        // disabled.
        fragment.updateContinueButton();
    }
}
