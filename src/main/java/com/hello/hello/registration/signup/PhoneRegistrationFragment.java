/*
 * Presents the phone-and-password sign-up form. The number is not typed here: tapping the number
 * text opens EditPhoneDialogFragment. The phoneNumber field that the continue button depends on is
 * filled through showPhoneNumber or from RegistrationData in loadUser. Package callback classes
 * hold this fragment and read submitting, errorText and passwordText. transferSuccessCallback
 * opens the phone verification step, and continueSuccessCallback follows a staging transfer by
 * sending the code itself. onStop stores the number and password in RegistrationData and onStart
 * reloads them.
 */
package com.hello.hello.registration.signup;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.LocaleUtils;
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
import com.hello.hello.service.sync.RegistrationApi;
import com.hello.hello.settings.subpages.editprofile.EditPhoneDialogFragment;

public class PhoneRegistrationFragment extends RegistrationFragment {
    static final String TAG = "M";

    /*
        Member Variables - Views
     */
    TextView errorText;
    private TextView phoneNumberText;
    HEditText passwordText;
    private CheckBox showPasswordCheckBox;
    private HButton continueButton;
    private ClipDrawableProgressBar clipProgressBar;
    private TextView useEmailText;

    /*
        Member Variables - Data
    */
    boolean submitting = false;

    // The phone number, to which the verification code has (hopefully) been sent.
    PhoneNumber phoneNumber;

    /*
        Event Handlers: Header
    */

    private final View.OnClickListener backClickListener = v -> {
        hideKeyboard();
        getActivity().onBackPressed();
    };

    /**
     * When checked, the password shows as plain text through HideReturnsTransformationMethod; when
     * unchecked, it is masked with PasswordTransformationMethod.
     */
    private final CompoundButton.OnCheckedChangeListener showPasswordListener = (button, isChecked) -> {
        final TransformationMethod passwordShow = PasswordTransformationMethod.getInstance();
        final TransformationMethod passwordHidden = HideReturnsTransformationMethod.getInstance();
        final TransformationMethod newTransformation = isChecked ? passwordHidden : passwordShow;
        // The selection is captured before the swap and restored afterwards so the cursor stays
        // where the user left it.
        final int start = passwordText.getSelectionStart();
        final int end = passwordText.getSelectionEnd();

        passwordText.setTransformationMethod(newTransformation);
        passwordText.setSelection(start, end);
    };

    /*
        Event Handlers: Footer
     */

    private final View.OnClickListener continueClickListener = new PhoneContinueClickListener(this);

    /**
     * Attached only to the password field, so the button is re-evaluated on password edits.
     */
    private final SimpleTextWatcher phoneWatcher = new PhoneTextWatcher(this);

    private final View.OnClickListener useEmailClickListener = v -> {
        hideKeyboard();
        ((RegistrationToggleFragment)getParentFragment()).showEmailFragment();
    };

    /*
        Network: Callbacks
    */

    final Promise.SuccessCallback<Void> transferSuccessCallback = resp -> {
        // Clears submitting before moving on; passing false selects the phone variant of the
        // verification step.
        submitting = false;
        hideKeyboard();
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
        getRegistrationActivity().showVerificationStep(false);

        reportRegistration(true);
    };

    final Promise.FaultCallback verifyFaultCallback = new PhoneVerifyFaultCallback(this);

    /**
     * Successfully moved the user into the staging server
     */
    final Promise.SuccessCallback<Void> continueSuccessCallback = v -> {
        // Uses the same callbacks as the direct path in PhoneContinueClickListener, so both paths
        // end at transferSuccessCallback or verifyFaultCallback.
        RegistrationApi.sendPhoneCode()
                .bindTo(getPromises())
                .addCallbacks(transferSuccessCallback, verifyFaultCallback);
        AnalyticsEvents.registrationEvents.logRegTransferToStaging(true);

        // Keeps the button disabled during this second request.
        submitting = true;
        showProgress();
        hideKeyboard();
    };

    /**
     * Error moving the user into staging
     */
    final Promise.FaultCallback transferFaultCallback = new PhoneTransferFaultCallback(this);

    /*
        Button Validation & Behaviors
    */

    final void updateContinueButton() {
        String password = this.passwordText.getText().toString();

        clipProgressBar.update();

        final boolean validPassword = InputValidation.isValidPasswordLength(password);
        // Example: with submitting false, a chosen number and a password that passes the length
        // check, the button is enabled; a null phoneNumber alone keeps it disabled.
        this.continueButton.setEnabled(!this.submitting && (this.phoneNumber != null) && validPassword);
    }

    public static PhoneRegistrationFragment newInstance() {
        PhoneRegistrationFragment fragment = new PhoneRegistrationFragment();

        return fragment;
    }

    /*
        Lifecycle Methods
    */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.registration_phone_fragment, container, false);

        setupToolbar(rootView, R.string.register_create_account_title, backClickListener);

        // Get layout elements
        final View back = rootView.findViewById(com.hello.hello.R.id.actionBarBackArrow);

        this.clipProgressBar = rootView.findViewById(R.id.clip_drawable_progress_bar);
        this.errorText = rootView.findViewById(R.id.registration_phone_fragment_error_text);

        this.phoneNumberText = rootView.findViewById(R.id.registration_phone_fragment_phone_number_text);
        this.passwordText = rootView.findViewById(R.id.registration_phone_fragment_password_text);
        this.showPasswordCheckBox = rootView.findViewById(R.id.registration_phone_fragment_show_password_check_box);

        this.continueButton = rootView.findViewById(R.id.registration_phone_fragment_continue_button);
        this.useEmailText = rootView.findViewById(R.id.registration_phone_fragment_use_email_text);

        // Register listeners
        this.showPasswordCheckBox.setOnCheckedChangeListener(this.showPasswordListener);
        // The number is picked in a separate dialog created with the register source, not typed
        // into this view.
        this.phoneNumberText.setOnClickListener(v -> EditPhoneDialogFragment
                .create(true, EditPhoneDialogFragment.Source.REGISTER)
                .show(getFragmentManager(), EditPhoneDialogFragment.class.getSimpleName()));
        SingleClickKt.setOnSingleClickListener(back, backClickListener);
        SingleClickKt.setOnSingleClickListener(this.continueButton, this.continueClickListener);
        SingleClickKt.setOnSingleClickListener(this.useEmailText, this.useEmailClickListener);

        // Add text change listeners
        this.passwordText.addTextChangedListener(phoneWatcher);

        // Set initial display
        if (null == savedInstanceState) {
            // Only on a fresh creation: the last valid login is formatted for display, and the
            // region id comes from the current locale.
            final String userExternalPhone = LocaleUtils.formatDisplayPhoneNumber(UserPreferences.getInstance().getLastValidLogin());
            final int userRegion = LocaleUtils.getCurrentLocale().getId();
            // setPhoneNumber fills only the text and RegistrationData's phone country; the
            // phoneNumber field keeps whatever loadUser or showPhoneNumber set.
            setPhoneNumber(userExternalPhone, userRegion);
        }

        this.clipProgressBar.setValueListener(RegistrationData.getInstance());
        // Loaded here, before the button state is computed, and again in onStart.
        loadUser(RegistrationData.getInstance());
        this.updateContinueButton();

        this.useEmailText.setText(getContextTools().fromHtmlFormatted(R.string.register_phone_fragment_use_email_html_formatted, ColorRole.REG_PURPLE.getId()));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // loadUser overwrites phoneNumber only when RegistrationData holds a number, so a stored
        // null never clears one already chosen.
        loadUser(RegistrationData.getInstance());

        AnalyticsEvents.registrationEvents.logRegistrationVerifyPhonePresent();
    }

    @Override
    public void onStop() {
        final RegistrationData regData = RegistrationData.getInstance();

        // Stores null when no number has been chosen.
        regData.setPhone(this.phoneNumber);
        regData.setPassword(this.passwordText.getText().toString());

        super.onStop();
    }

    /*
       Data Management Methods
   */

    final void reportRegistration(final boolean status) {
        // This formatted phone string is the last argument of the analytics call; phoneNumber may
        // be null at this point.
        final String email = LocaleUtils.formatPhoneNumber(this.phoneNumber);
        String country = "null";
        String subNumber = "null";

        // With no number, country and subNumber stay the literal string "null". With country code
        // 1 and national number 5551234, they become "1" and "5551234".
        if (null != this.phoneNumber) {
            country = ""+this.phoneNumber.getCountryCode();
            subNumber = ""+this.phoneNumber.getNationalNumber();
        }

        AnalyticsEvents.registrationEvents.logRegistrationSendCodePhone(status, country, subNumber, email);
    }

    @Override
    public boolean popFragment(int count) {
        // Hides the keyboard before the base class handles the back operation.
        this.hideKeyboard();
        return super.popFragment(count);
    }

    public void loadUser(RegistrationData regData) {
        if (regData.getPhone() != null) {
            this.phoneNumber = regData.getPhone();
        }
    }

    private void setPhoneNumber(final String phoneNumber, final int countryCode) {
        // UserRegion.fromId receives the locale id that onCreateView passes in as countryCode.
        RegistrationData.getInstance().setPhoneCountry(UserRegion.fromId(countryCode));

        if (null != this.phoneNumberText) {
            this.phoneNumberText.setText(phoneNumber);
        }
    }

    public void showPhoneNumber(final PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;

        // The number is stored even if the view has not been bound yet; only the display update is
        // skipped.
        if (this.phoneNumberText != null) {
            this.phoneNumberText.setText(
                    LocaleUtils.formatDisplayPhoneNumber(phoneNumber));
        }
    }
}
