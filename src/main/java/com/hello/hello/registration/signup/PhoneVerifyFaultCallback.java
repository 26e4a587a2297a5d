/*
 * Handles a failed phone-code send. Faults the registration activity handles itself stop here;
 * others are logged as a failed send. Code -1101 adds an invalid-number dialog. Code -501 attempts
 * a registration login that either moves the activity to the logged-in state or shows a toast and
 * finishes it. Every code other than -501 resets the form and shows the fault message.
 */
package com.hello.hello.registration.signup;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.AuthSync;

/**
 * Shows an error message if the phone number could not be verified.
 * Sends the user to login if their phone number is already in use.
 */
class PhoneVerifyFaultCallback implements Promise.FaultCallback {
    /** The fragment instance for this {@link PhoneVerifyFaultCallback}. */
    final PhoneRegistrationFragment fragment;

    PhoneVerifyFaultCallback(final PhoneRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(final Fault fault) {
        if (fragment.getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(PhoneRegistrationFragment.TAG, "Error verifying phone number", fault);
        fragment.reportRegistration(false);

        // This branch does not exclude the one below. For -1101 the dialog appears, and because
        // -1101 is not -501, the else branch also clears submitting and writes the fault message.
        if (fault.getCode() == -1101) {
            final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(fragment.getActivity());
            dialogBuilder.setTitle(R.string.dialog_invalid_numer_title);
            dialogBuilder.setMessage(R.string.dialog_invalid_number_message);
            dialogBuilder.setPositiveButton(R.string.common_ok, null);
            dialogBuilder.show();
        }

        if (fault.getCode() == -501) {
            // The account with this phone number already exist; try to log in.
            AnalyticsEvents.registrationEvents.logRegistrationUserAlreadyJoined();

            // Passes false here, where the email flow passes true.
            AuthSync.loginRegistration(false)
                    .bindTo(fragment.getPromises())
                    .addResultCallback((resp, er) -> {
                        // Runs for both outcomes, resetting submitting before navigation or
                        // finish.
                        fragment.submitting = false;
                        fragment.hideKeyboard();
                        fragment.updateContinueButton();
                        AnalyticsEvents.registrationEvents.logRegistrationLogin(er == null, AnalyticsEvents.LoginMethod.PHONE);
                        if (er != null) {
                            Log.e(PhoneRegistrationFragment.TAG, "Error logging in", er);
                            // Failed to log in, present a useful message
                            CommonUtils.showToastResource(fragment.getActivity(), R.string.login_already_joined, Toast.LENGTH_LONG);
                            // On login failure the whole activity closes after the toast.
                            fragment.getActivity().finish();
                        } else {
                            fragment.getRegistrationActivity().onLoggedIn();
                        }
                    });
        } else {
            fragment.submitting = false;
            fragment.hideKeyboard();
            fragment.updateContinueButton();
            fragment.errorText.setText(fault.getMessage());
        }
    }

}
