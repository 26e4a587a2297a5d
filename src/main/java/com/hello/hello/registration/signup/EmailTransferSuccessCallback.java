/*
 * When the preceding step succeeds, starts validation of the fragment's email field. The result
 * goes to the fragment's transferSuccessCallback or transferFaultCallback, and the form is marked
 * as submitting with progress shown.
 */
package com.hello.hello.registration.signup;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.UserSync;

/**
 * User is transferred to staging server; initiate email validation.
 */
class EmailTransferSuccessCallback implements Promise.SuccessCallback<Void> {
    /** The fragment instance for this {@link EmailTransferSuccessCallback}. */
    final EmailRegistrationFragment fragment;

    EmailTransferSuccessCallback(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Void aVoid) {
        UserSync.validateEmail(fragment.email)
                .bindTo(fragment.getPromises())
                .addCallbacks(fragment.transferSuccessCallback, fragment.transferFaultCallback);
        AnalyticsEvents.registrationEvents.logRegTransferToStaging(true);

        // Keeps the continue button disabled until a later callback in the chain clears the flag.
        fragment.submitting = true;
        fragment.showProgress();
        fragment.hideKeyboard();
    }
}
