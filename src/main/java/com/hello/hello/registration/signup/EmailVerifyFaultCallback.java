/*
 * Handles a failed email validation by marking the email field as in error, clearing the error
 * mark on the password field and showing the fault message. The registration activity gets the
 * chance to handle the fault code first.
 */
package com.hello.hello.registration.signup;

import android.util.Log;
import android.view.View;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;

/**
 * Displays the error to the user when the registration information is incorrect.
 */
class EmailVerifyFaultCallback implements Promise.FaultCallback {
    /** The fragment instance for this {@link EmailVerifyFaultCallback}. */
    final EmailRegistrationFragment fragment;

    EmailVerifyFaultCallback(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(final Fault fault) {
        if (fragment.getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(EmailRegistrationFragment.TAG, "Error verifying email", fault);

        fragment.submitting = false;
        fragment.hideKeyboard();
        AnalyticsEvents.registrationEvents.logRegistrationVerifyEmail(false);
        fragment.emailText.setErrorFound(true);
        fragment.errorText.setText(fault.getMessage());
        fragment.errorText.setVisibility(View.VISIBLE);
        fragment.passwordText.setErrorFound(false);
        // The updateContinueButton call right after this recomputes the state with submitting
        // already false, so the final state depends on whether the email and password are valid.
        fragment.continueButton.setEnabled(false);
        fragment.updateContinueButton();
    }
}
