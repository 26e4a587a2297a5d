package com.hello.hello.registration.signup;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.RegistrationApi;

/**
 * Saves the registration information and sends the email code once the email is validated.
 */
class EmailSuccessCallback implements Promise.SuccessCallback<Void> {
    /** The fragment instance for this {@link EmailSuccessCallback}. */
    final EmailRegistrationFragment fragment;

    EmailSuccessCallback(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs after the email is validated. The password is read now, when the request succeeds, not
     * when it started. submitting is set again because sending the code is a second network call.
     */
    @Override
    public void onSuccess(final Void aVoid) {
        // Save the email and password for later.
        final RegistrationData regData = RegistrationData.getInstance();
        regData.setEmail(fragment.email);
        regData.setPassword(fragment.passwordText.getText().toString());

        // Success moves on to the verification step through continueSuccessCallback. Faults go to
        // sendCodeFaultCallback.
        RegistrationApi.sendEmailCode()
                .bindTo(fragment.getPromises())
                .addCallbacks(fragment.continueSuccessCallback, fragment.sendCodeFaultCallback);
        AnalyticsEvents.registrationEvents.logRegistrationVerifyEmail(true);

        fragment.submitting = true;
        fragment.showProgress();
        fragment.hideKeyboard();
    }
}
