/*
 * Presents the email-and-password sign-up form and runs its network steps through package-level
 * callback objects that hold this fragment and read its package-private fields. As wired here,
 * verifySuccessCallback validates the email field, whose success saves email and password to
 * RegistrationData and sends the email code, and that success opens the email verification step.
 * The submitting flag is shared with those callbacks and keeps the continue button disabled while
 * a request is in flight. onStop writes the form into the RegistrationData singleton and onStart
 * reads it back.
 */
package com.hello.hello.registration.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserPreferences;

public class EmailRegistrationFragment extends RegistrationFragment {
    static final String TAG = "G";

    /*
        Member Variables - Views
     */
    TextView errorText;
    /**
     * The callback classes read these fields as well as the validity checks do, so they must be
     * bound in onCreateView before any listener or callback can fire.
     */
    HEditText emailText;
    HEditText passwordText;
    private CheckBox showPasswordCheckBox;
    HButton continueButton;

    private ClipDrawableProgressBar clipProgressBar;

    /*
        Member Variables - Data
     */
    boolean submitting = false;

    // The valid email address, to which the verification code has (hopefully) been sent.
    String email;

    /*
       Event Handlers
    */

    private final View.OnClickListener backClickListener = v -> {
        hideKeyboard();
        getActivity().onBackPressed();
    };

    private final CompoundButton.OnCheckedChangeListener showPasswordListener = new PasswordVisibilityListener(this);

    /*
        Event Handlers: Footer
     */

    private final View.OnClickListener usePhoneClickListener = v -> {
        hideKeyboard();
        ((RegistrationToggleFragment)getParentFragment()).showPhoneFragment();
    };

    private final View.OnClickListener continueClickListener = new SubmitClickListener(this);

    private final SimpleTextWatcher emailWatcher = new ErrorClearingWatcher(this);
    private final SimpleTextWatcher passwordWatcher = new PasswordTextWatcher(this);

    /*
        Network: Callbacks
     */

    final Promise.SuccessCallback<Void> transferSuccessCallback = new EmailSuccessCallback(this);

    /**
     * The email code was sent; moves on to the verification step.
     */
    final Promise.SuccessCallback<Void> continueSuccessCallback = resp -> {
        // Cleared first so that a later updateContinueButton call can enable the button again.
        // Passing true to showVerificationStep selects the email variant; the phone fragment
        // passes false.
        submitting = false;
        hideKeyboard();
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
        getRegistrationActivity().showVerificationStep(true);

        // Logs a successful send with both the raw and the trimmed email text.
        reportRegistration(true);
    };

    /**
     * Error validating the email address
     */
     Promise.FaultCallback transferFaultCallback = new EmailVerifyFaultCallback(this);

    /**
     * Runs when sending the email code fails; EmailSendCodeFaultCallback attempts a login on fault
     * code -501.
     */
    final Promise.FaultCallback sendCodeFaultCallback =
            new EmailSendCodeFaultCallback(this);

    /**
     * Verifies a valid email is transferred to the staging server.
     */
    final Promise.SuccessCallback<Void> verifySuccessCallback =
            new EmailTransferSuccessCallback(this);

    /**
     * Handles a fault in the step whose success runs verifySuccessCallback, clearing submitting
     * and showing the fault message.
     */
    final Promise.FaultCallback verifyFaultCallback =
            new EmailTransferFaultCallback(this);

    /*
        Button Validation & Behaviors
    */

    private void focusEmailField() {
        this.emailText.requestFocus();
        this.showKeyboard();
    }

    private void showEmailKeyboard() {
        this.emailText.requestFocus();
        CommonUtils.setSoftKeyboardVisible(true, this.emailText);
    }

    /**
     * Checks the untrimmed field text, whereas onStop and reportRegistration use the trimmed text.
     */
    final boolean isEmailValid() {
        final String email = this.emailText.getText().toString();
        return InputValidation.isValidEmail(email);
    }

    final boolean isPasswordValid() {
        final String password = this.passwordText.getText().toString();
        return InputValidation.isValidPasswordLength(password);
    }

    /**
     * Enables the continue button if email and password are valid.
     */
    final void updateContinueButton() {
        clipProgressBar.update();
        // All three must hold: not submitting, a valid email and a valid password length. The
        // progress bar update runs first on every call, including each password keystroke through
        // the password watcher.
        this.continueButton.setEnabled(!this.submitting && isEmailValid() && isPasswordValid());
    }

    private void refreshContinueEnabled() {
        // While a request is in flight the button stays disabled whatever the fields contain.
        if (this.submitting) {
            this.continueButton.setEnabled(false);
            return;
        }

        final boolean validEmail = InputValidation.isValidEmail(this.emailText.getText().toString());
        final boolean validPassword = InputValidation.isValidPasswordLength(this.passwordText.getText().toString());

        this.continueButton.setEnabled(validEmail && validPassword);
    }

    public static EmailRegistrationFragment newInstance() {
        EmailRegistrationFragment fragment = new EmailRegistrationFragment();

        return fragment;
    }

    /*
        Lifecycle Methods
    */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.registration_email_fragment, container, false);

        setupToolbar(rootView, R.string.register_create_account_title, backClickListener);

        // Get layout elements
        clipProgressBar = rootView.findViewById(R.id.clip_drawable_progress_bar);
        final View back = rootView.findViewById(com.hello.hello.R.id.actionBarBackArrow);
        
        this.errorText = rootView.findViewById(R.id.registration_email_fragment_error_text);

        this.emailText = rootView.findViewById(R.id.registration_email_fragment_email_text);
        this.passwordText = rootView.findViewById(R.id.registration_email_fragment_password_text);
        this.showPasswordCheckBox = rootView.findViewById(R.id.registration_email_fragment_show_password_check_box);

        this.continueButton = rootView.findViewById(R.id.registration_email_fragment_continue_button);
        final TextView usePhone = rootView.findViewById(R.id.registration_email_fragment_use_phone_text);

        // The progress bar takes its value from the RegistrationData singleton, the same object
        // that onStop writes to.
        clipProgressBar.setValueListener(RegistrationData.getInstance());

        // Register listeners
        this.showPasswordCheckBox.setOnCheckedChangeListener(showPasswordListener);
        SingleClickKt.setOnSingleClickListener(back, backClickListener);
        SingleClickKt.setOnSingleClickListener(this.continueButton, this.continueClickListener);
        SingleClickKt.setOnSingleClickListener(usePhone, this.usePhoneClickListener);

        // Add text change listeners
        this.emailText.addTextChangedListener(emailWatcher);
        this.passwordText.addTextChangedListener(passwordWatcher);

        // Set initial display
        this.emailText.setText(UserPreferences.getInstance().getLastValidEmail());
        // Setting the email text above fires the email watcher; focus and the keyboard then go to
        // the email field.
        this.showEmailKeyboard();
        // Computes the first button state from the prefilled email, which loadUser in onStart may
        // still replace.
        this.updateContinueButton();
        refreshContinueEnabled();
        usePhone.setText(getContextTools().fromHtmlFormatted(R.string.register_email_fragment_use_phone_html_formatted, ColorRole.REG_PURPLE.getId()));

        this.focusEmailField();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateView, so a non-empty email in RegistrationData replaces the one
        // prefilled from UserPreferences.
        loadUser(RegistrationData.getInstance());

        AnalyticsEvents.registrationEvents.logRegistrationVerifyEmailPresent();
    }

    @Override
    public void onStop() {
        final RegistrationData regData = RegistrationData.getInstance();

        // The email is stored trimmed, while the password is stored exactly as typed.
        regData.setEmail(this.emailText.getTextTrimmed());
        regData.setPassword(this.passwordText.getText().toString());

        super.onStop();
    }

    /*
        Data Management Methods
     */

    final void reportRegistration(final Boolean status) {
        final String rawInput = this.emailText.getText().toString();
        final String cleanInput = this.emailText.getTextTrimmed();

        AnalyticsEvents.registrationEvents.logRegistrationSendCodeEmail(status, rawInput, cleanInput);
    }

    public void loadUser(RegistrationData regData) {
        // Only in debug builds with RegistrationData.enabled set is the password field pre-filled
        // with a fixed value.
        if(DebugFlags.isDebugBuild() && RegistrationData.enabled) {
            this.passwordText.setText("debug-password");
        }

        final String email = regData.getEmail();
        // An empty or null stored email leaves the field as it is.
        if(!TextUtils.isEmpty(email)) {
            this.emailText.setText(email);
        }
    }

    @Override
    public boolean popFragment(int count) {
        // Returns false without calling the base implementation, unlike the phone fragment, which
        // hides the keyboard and delegates.
        return false;
    }
}
