/*
 * Handles a fault in the step that comes before email validation. Unless the registration activity
 * handles the fault code, it clears submitting, re-evaluates the continue button, logs a failed
 * staging transfer and writes the fault message to the error text.
 */
package com.hello.hello.registration.signup;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;

/**
 * Shows an error if the user cannot be transferred to staging.
 */
class EmailTransferFaultCallback implements Promise.FaultCallback {
    /** The fragment instance for this {@link EmailTransferFaultCallback}. */
    final EmailRegistrationFragment fragment;

    EmailTransferFaultCallback(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(final Fault fault) {
        if (fragment.getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(EmailRegistrationFragment.TAG, "Error transferring reg into to staging server", fault);

        fragment.submitting = false;
        fragment.hideKeyboard();
        // Runs after submitting is cleared, so valid fields can enable the button again.
        fragment.updateContinueButton();

        AnalyticsEvents.registrationEvents.logRegTransferToStaging(false);
        fragment.errorText.setText(fault.getMessage());
    }
}
