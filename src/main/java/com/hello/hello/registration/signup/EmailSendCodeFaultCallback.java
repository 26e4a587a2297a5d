/*
 * Handles a failed email-code send. If the registration activity handles the fault code itself,
 * processing stops there. Fault code -501 triggers a registration login, which either moves the
 * activity to the logged-in state or shows a toast and finishes the activity. Any other code
 * resets the form and shows the fault message.
 */
package com.hello.hello.registration.signup;

import android.util.Log;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.AuthSync;

/**
 * Tries to log the user in if they are already signed up.
 * Shows the error message otherwise.
 */
class EmailSendCodeFaultCallback implements Promise.FaultCallback {
    /** The fragment instance for this {@link EmailSendCodeFaultCallback}. */
    final EmailRegistrationFragment fragment;

    EmailSendCodeFaultCallback(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(final Fault fault) {
        // When the activity handles the code, nothing below runs, so submitting stays true and the
        // continue button stays disabled.
        if (fragment.getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(EmailRegistrationFragment.TAG, "Error sending code for email", fault);
        // Logged as a failed send for every fault that reaches this point, including -501.
        fragment.reportRegistration(false);

        if (fault.getCode() == -501) {
            // The account already exist; try to log in.
            AnalyticsEvents.registrationEvents.logRegistrationUserAlreadyJoined();

            AuthSync.loginRegistration(true)
                    .bindTo(fragment.getPromises())
                    .addResultCallback((resp, er) -> {
                        // Runs for both outcomes, so the form is reset before either navigating or
                        // finishing.
                        fragment.submitting = false;
                        fragment.hideKeyboard();
                        fragment.updateContinueButton();
                        AnalyticsEvents.registrationEvents.logRegistrationLogin(er == null, AnalyticsEvents.LoginMethod.EMAIL);
                        if (er != null) {
                            Log.e(EmailRegistrationFragment.TAG, "Error logging in", er);
                            // Failed to log in, present a useful message
                            CommonUtils.showToastResource(fragment.getActivity(), R.string.login_already_joined, Toast.LENGTH_LONG);
                            // When the login fails, the whole activity closes after the toast
                            // instead of returning to the form.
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
