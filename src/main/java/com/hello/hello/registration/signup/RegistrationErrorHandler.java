/*
 * Handles a failed account creation on the verification code screen. A fault that the activity
 * handles as a client error stops here. Code -501 is treated as an existing account and goes on to
 * a registration login that uses the fragment's login callbacks. Any other code re-enables the
 * form, marks the code field as wrong and maps the code to a localized message in the error text.
 * It also reports the failure to analytics and crash reporting.
 */
package com.hello.hello.registration.signup;

import android.util.Log;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.AuthSync;
import com.instabug.crash.CrashReporting;

/**
 * The fault handler for the create account call.
 */
class RegistrationErrorHandler implements Promise.FaultCallback {

    final VerificationCodeFragment fragment;

    RegistrationErrorHandler(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        // The activity is asked first; when it reports the code as handled, nothing is logged and
        // the screen is not changed here.
        if (this.fragment.getRegistrationActivity().handleClientError(fault.getCode())) return;

        Log.e(VerificationCodeFragment.TAG, "Error starting registration", fault);
        Log.e(VerificationCodeFragment.TAG, "Phone: " + LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().getPhone()));
        // The entered code is not written to the log; only a placeholder line appears.
        Log.e(VerificationCodeFragment.TAG, "Code: [redacted]");

        // For -501 the form is left as it is, with submitting still true, while a login runs on
        // the stored registration data. Its callbacks are the same ones used after a successful
        // creation.
        if (fault.getCode() == -501) {
            AnalyticsEvents.registrationEvents.logRegistrationUserAlreadyJoined();

            AuthSync.loginRegistration(this.fragment.verifiedByEmail)
                    .bindTo(this.fragment.getPromises())
                    .addCallbacks(this.fragment.verifySuccess, this.fragment.loginError);

        } else {
            // submitting is cleared before updateSubmitButton so the button can come back.
            // submitLocked stays true until CodeTextWatcher sees an edit, so the same rejected
            // code cannot be sent again unchanged.
            this.fragment.submitting = false;

            this.fragment.hideKeyboard();
            this.fragment.progressText.setVisibility(View.INVISIBLE);
            this.fragment.updateSubmitButton();
            this.fragment.codeEditText.setErrorFound(true);

            String message;

            int code = fault.getCode();
            ResourceHelper resources = ResourceHelper.from(this.fragment.getActivity());

            if (!this.fragment.sendAgainShown) {
                this.fragment.setResendVisible(true);
                this.fragment.sendAgainShown = true;
            }

            // By default a failure shows the call-me option and hides the email option; the -204
            // case below swaps both.
            this.fragment.setCallMeOptionVisible(true);
            this.fragment.setEmailRegOptionVisible(false);

            // Codes not listed fall back to the same invalid-code message as -500.
            switch (code) {
                case -500:
                    message = resources.getString(R.string.register_verification_code_fragment_invalid_code);
                    break;

                case 1001:
                    message = resources.getString(R.string.common_error_uppercase);
                    break;

                case -501:
                    message = resources.getString(R.string.register_already_member_error);
                    break;

                case 1321:
                    message = resources.getString(R.string.register_verification_code_fragment_location_not_found);
                    break;

                case 1100:
                    message = resources.getString(R.string.account_creation_failed_text);
                    break;

                case -701:
                case 1904:
                    message = resources.getString(R.string.register_birthday_fragment_age_requirement);
                    break;

                case -100:
                    message = resources.getString(R.string.login_email_fragment_unverified_email);
                    break;

                case -200:
                    message = resources.getString(R.string.register_email_in_use);
                    break;

                case -202:
                    message = resources.getString(R.string.login_password_reset_fragment_token_error_title);
                    break;

                case -502:
                    message = resources.getString(R.string.login_password_reset_fragment_token_error_message);
                    break;

                case 2300:
                    message = resources.getString(R.string.toast_user_data_sync_incomplete);
                    break;

                case -204:
                    // For -204 the dialog names the email or display-formatted phone of this
                    // registration. The error text is set to empty because the dialog is shown
                    // instead.
                    String invited = this.fragment.verifiedByEmail ? RegistrationData.getInstance().getEmail() :
                            LocaleUtils.formatDisplayPhoneNumber(RegistrationData.getInstance().getPhone());

                    ((RegistrationActivity) this.fragment.getActivity()).showDeletedCredentialDialog(invited);

                    this.fragment.setCallMeOptionVisible(false);
                    this.fragment.setEmailRegOptionVisible(true);
                    message = "";

                    break;

                case -201:
                    // The please-enter template gets its %s replaced by the phone wording through
                    // a plain string replace.
                    message = resources.getString(R.string.friend_invite_error_please_enter)
                            .replace("%s", resources.getString(R.string.friend_invite_error_phone));
                    break;

                default:
                    message = resources.getString(R.string.register_verification_code_fragment_invalid_code);
            }

            // The chosen message, empty for -204, goes to the error text and the crash report,
            // while analytics gets the numeric code.
            this.fragment.errorText.setText(message);
            AnalyticsEvents.registrationEvents.logRegistrationCreateAccountFailure(code);
            CrashReporting.reportException(fault, message);
        }
    }
}
