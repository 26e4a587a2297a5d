/*
 * Handles a failed guest transfer. Unless the registration activity handles the fault code, it
 * clears submitting, re-evaluates the continue button, logs a failed staging transfer and shows
 * the fault message in errorText.
 */
package com.hello.hello.registration.signup;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;

/**
 * The user couldn't be transferred to staging, so it shows an error message.
 */
class PhoneTransferFaultCallback implements Promise.FaultCallback {
    /** The fragment instance for this {@link PhoneTransferFaultCallback}. */
    final PhoneRegistrationFragment fragment;

    PhoneTransferFaultCallback(final PhoneRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(final Fault fault) {
        if (fragment.getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(PhoneRegistrationFragment.TAG, "Error transferring reg into to staging server", fault);

        fragment.submitting = false;
        fragment.hideKeyboard();
        // Called after submitting is cleared, so a valid password and a chosen number can enable
        // the button again.
        fragment.updateContinueButton();

        AnalyticsEvents.registrationEvents.logRegTransferToStaging(false);
        fragment.errorText.setText(fault.getMessage());
    }
}
