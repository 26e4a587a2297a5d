/*
 * Runs after account creation succeeds. It copies the registration data into user data, logs
 * success, then logs in by email or phone to match the verification method. The fragment's
 * verifySuccess or loginError handles the result.
 */
package com.hello.hello.registration.signup;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.AuthSync;

/**
 * The success handler for the create account call.
 */
class RegistrationSuccessHandler implements Promise.SuccessCallback<Void> {

    final VerificationCodeFragment fragment;

    RegistrationSuccessHandler(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        // This runs before the login starts; verifySuccess clears RegistrationData once that login
        // succeeds.
        RegistrationData.getInstance().transferToUserData(this.fragment.verifiedByEmail);

        AnalyticsEvents.registrationEvents.logRegistrationCreateAccountSuccess();
        AuthSync.loginRegistration(this.fragment.verifiedByEmail)
                .bindTo(this.fragment.getPromises())
                .addCallbacks(this.fragment.verifySuccess, this.fragment.loginError);
    }
}
