/*
 * Screen where the user types the verification code sent to the phone or email shown in the
 * contact text. onCreate reads the email flag from the arguments. onCreateView binds the views,
 * listeners and starting option visibility, then starts the resend countdown. Continue goes
 * through VerifyClickListener to account creation, and its handlers end in a registration login
 * that reaches verifySuccess or loginError. Package-level fields such as submitting, submitLocked
 * and the text views are state shared with those helper classes, so changing one affects all of
 * them.
 */
package com.hello.hello.registration.signup;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.Image;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.ImageSync;
import com.hello.hello.service.sync.RegistrationApi;

/**
 * A fragment for submitting a registration token.
 */
public class VerificationCodeFragment extends RegistrationFragment {

    static final String TAG = VerificationCodeFragment.class.getSimpleName().charAt(0) + "";

    /**
     * Set from the arguments in onCreate. It picks email or phone for the contact text, account
     * creation, login, analytics and the change-method link.
     */
    boolean verifiedByEmail;
    /**
     * Blocks submission until the code field is edited. It is set again on each submit and cleared
     * by CodeTextWatcher.
     */
    boolean submitLocked = true;
    /**
     * True while account creation runs; it keeps continue disabled and makes popFragment return
     * true without calling the superclass.
     */
    boolean submitting = false;
    /**
     * Set in onCreateView and checked by the error handler before it shows the resend link.
     */
    boolean sendAgainShown = false;

    HEditText codeEditText;

    TextView sendAgainText;
    TextView errorText;
    TextView spamFolderText;

    HTextView progressText;
    HTextView callMeText;
    /**
     * Hint text put back into errorText on every edit of the code field.
     */
    String defaultHint;

    /**
     * Seconds value set to 60 when the matching countdown starts; the countdown runnable is given
     * this fragment.
     */
    int callCountdown;
    int resendCountdown;
    private View rootView;

    private ClipDrawableProgressBar clipProgressBar;
    private View continueButton;
    private TextView contactText;
    private TextView problemHintText;
    private TextView changeWayText;
    private FrameLayout callMeFrame;
    private FrameLayout emailRegFrame;

    private final View.OnClickListener backClickListener =
            view -> getActivity().onBackPressed();

    private final View.OnClickListener resendClickListener = new ResendClickListener(this);

    private final View.OnClickListener continueClickListener = new VerifyClickListener(this);

    private final SimpleTextWatcher codeTextWatcher = new CodeTextWatcher(this);

    /**
     * Create-account callbacks, built once per fragment instance and handed to every createAccount
     * call made by VerifyClickListener.
     */
    final Promise.SuccessCallback<Void> registerSuccess = new RegistrationSuccessHandler(this);

    final Promise.FaultCallback registerError = new RegistrationErrorHandler(this);

    /**
     * Runs after a successful login, reached either from account creation or from the -501 path.
     * The image fields are read before clear() runs at the end, and the upload is started without
     * waiting for it.
     */
    final Promise.SuccessCallback<Void> verifySuccess = aVoid -> {
        AnalyticsEvents.registrationEvents.logRegistrationLogin(
                true, this.verifiedByEmail ?
                AnalyticsEvents.LoginMethod.EMAIL:
                AnalyticsEvents.LoginMethod.PHONE
        );
        AnalyticsEvents.registrationEvents.logEnteredAppAsRegisteredUser();

        RegistrationData registrationData = RegistrationData.getInstance();
        String imageIdToSet = registrationData.getProfileImageId();
        Image imageToUpload = registrationData.getProfileImage();

        // With no profile image, only an analytics event is logged and no upload is made.
        if (imageToUpload != null) {
            ImageSync.updateImageInCloud(imageIdToSet, imageToUpload);
            AnalyticsEvents.registrationEvents.logRegistrationImgUpdateStarted();
        } else {
            AnalyticsEvents.registrationEvents.logRegistrationImgUpdateNullImg();
        }

        // The fullscreen flag that onCreateView cleared is set again before the main activity
        // opens.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideKeyboard();
        progressText.setVisibility(View.INVISIBLE);
        getRegistrationActivity().openMainActivity();

        RegistrationData.getInstance().clear();
    };


    /**
     * Any login failure, whether after creation or on the -501 path, shows a toast, logs a failed
     * login and finishes the activity.
     */
    final Promise.FaultCallback loginError = fault -> {
        Log.e(TAG, "Error logging in", fault);
        CommonUtils.showToastResource(getActivity(), R.string.toast_account_login_error, Toast.LENGTH_LONG);

        AnalyticsEvents.registrationEvents.logRegistrationLogin(
                false, this.verifiedByEmail ?
                AnalyticsEvents.LoginMethod.EMAIL:
                AnalyticsEvents.LoginMethod.PHONE
        );

        getActivity().finish();
    };

    /**
     * After a successful resend the resend link is hidden, and the call-me and email options take
     * its place.
     */
    final Promise.SuccessCallback<Void> sendCodeSuccess = aVoid -> {
        sendAgainText.setEnabled(true);
        updateContactText();
        setResendVisible(false);
        setCallMeOptionVisible(true);
        setEmailRegOptionVisible(true);

        this.trackVerificationAttempt(false, true);

        this.hideKeyboard();
        progressText.setVisibility(View.INVISIBLE);

        Snackbar.make(this.rootView, R.string.register_verification_code_fragment_code_send_successful, Snackbar.LENGTH_LONG).show();
    };

    final Promise.FaultCallback sendCodeError = fault -> {
        this.trackVerificationAttempt(false, false);

        // -1101 also shows an invalid-number dialog; the snackbar with the failure message is
        // still shown after it.
        if (fault.getCode() == -1101) {
            AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
            builder.setTitle(R.string.dialog_invalid_numer_title);
            builder.setMessage(R.string.dialog_invalid_number_message);
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
        }

        sendAgainText.setEnabled(true);
        // The fault's own message is inserted into the formatted failure text.
        String message = ResourceHelper.from(getActivity()).formatString(R.string.register_verification_code_fragment_code_send_failure_formatted, fault.getMessage());
        hideKeyboard();
        progressText.setVisibility(View.INVISIBLE);
        Snackbar.make(this.rootView, message, Snackbar.LENGTH_LONG).show();
    };

    private void focusCodeInput() {
        codeEditText.requestFocus();
        this.showKeyboard();
    }

    /**
     * Used by updateSubmitButton and VerifyClickListener; the format rule itself belongs to
     * InputValidation.
     */
    final boolean isCodeValid() {
        return InputValidation.isVerificationCode(codeEditText.getText().toString());
    }

    private void updateContactText() {
        // The email is shown as stored; the phone goes through the display formatter.
        String phoneOrEmail = this.verifiedByEmail ? RegistrationData.getInstance().getEmail() :
                LocaleUtils.formatDisplayPhoneNumber(RegistrationData.getInstance().getPhone());
        contactText.setText(phoneOrEmail);
    }

    /**
     * The Handler is tied to the looper of the calling thread, and the first run is posted at
     * once. A new countdown starts every time call-me becomes visible.
     */
    private void startCallCountdown() {
        this.callCountdown = 60;
        Handler handler = new Handler();
        Runnable runnable = new CallMeCountdownRunnable(this, handler);
        handler.post(runnable);
    }

    /**
     * Called once from onCreateView, starting at 60 seconds.
     */
    private void startResendCountdown() {
        this.resendCountdown = 60;
        Handler handler = new Handler();
        Runnable runnable = new ResendCountdownRunnable(this, handler);
        handler.post(runnable);
    }

    /**
     * Continue is enabled only when the code is valid, no submit is running, and the field was
     * edited since the last submit. Example: a valid code that was just rejected leaves
     * submitLocked true, so the button stays off until a keystroke.
     */
    final void updateSubmitButton() {
        clipProgressBar.update();
        continueButton.setEnabled(this.isCodeValid() && !this.submitting && !this.submitLocked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance; if there are none, getArguments() returns
        // null and this line throws.
        boolean byMail = this.getArguments().getBoolean("is_verified_by_email");
        this.verifiedByEmail = byMail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.registration_token_fragment, container, false);

        this.setupToolbar(this.rootView, R.string.register_verification_code_fragment_verify_code_title, this.backClickListener);

        this.clipProgressBar = (ClipDrawableProgressBar) this.rootView.findViewById(R.id.clip_drawable_progress_bar);
        this.codeEditText = (HEditText) this.rootView.findViewById(R.id.registration_verification_code_code_edit_text);
        this.continueButton = this.rootView.findViewById(R.id.registration_verification_code_continue_button);
        this.spamFolderText = (TextView) this.rootView.findViewById(R.id.registration_verification_code_spam_folder);
        this.errorText = (TextView) this.rootView.findViewById(R.id.registration_verification_code_error_text);
        this.contactText = (TextView) this.rootView.findViewById(R.id.registration_phone_email_text);
        this.sendAgainText = (TextView) this.rootView.findViewById(R.id.registration_verification_code_send_again);
        this.callMeText = (HTextView) this.rootView.findViewById(R.id.call_me_text_view);
        this.problemHintText = (TextView) this.rootView.findViewById(R.id.registration_verification_code_problem_hint_text_view);
        this.callMeFrame = (FrameLayout) this.rootView.findViewById(R.id.frame_layout_or_call_me);
        this.emailRegFrame = (FrameLayout) this.rootView.findViewById(R.id.frame_layout_or_email_reg);
        this.changeWayText = (TextView) this.rootView.findViewById(R.id.registration_verification_code_change_way_text_view);

        this.progressText = (HTextView) this.rootView.findViewById(R.id.progress_text_view);
        this.progressText.setText(R.string.register_create_account_progress_text);

        // The progress bar takes its value from the shared RegistrationData instance.
        this.clipProgressBar.setValueListener(RegistrationData.getInstance());

        SingleClickKt.setOnSingleClickListener(this.continueButton, this.continueClickListener);
        SingleClickKt.setOnSingleClickListener(this.sendAgainText, this.resendClickListener);
        SingleClickKt.setOnSingleClickListener(this.changeWayText, this.changeWayClickListener);
        SingleClickKt.setOnSingleClickListener(this.callMeText, this.callMeClickListener);

        this.codeEditText.addTextChangedListener(this.codeTextWatcher);
        focusCodeInput();

        this.defaultHint = ResourceHelper.from(this.getActivity()).getString(R.string.register_verification_code_fragment_enter_verification_code);
        this.errorText.setText(this.defaultHint);

        this.updateContactText();

        // Offers the other method: email verification links to phone and phone links to email. The
        // HTML text is formatted with the registration purple color role.
        int changeWayTextRes = this.verifiedByEmail ? R.string.register_email_fragment_use_phone_html_formatted : R.string.register_phone_fragment_use_email_html_formatted;
        Spanned changeWayTextFormatted = this.getContextTools().fromHtmlFormatted(changeWayTextRes, ColorRole.REG_PURPLE.getId());
        this.changeWayText.setText(changeWayTextFormatted);

        // At first the resend link shows and sendAgainShown is set. Call-me and email options wait
        // for a failure or a resend.
        this.setResendVisible(true);
        this.sendAgainShown = true;
        this.setCallMeOptionVisible(false);
        this.setEmailRegOptionVisible(false);

        onUserUpdated(RegistrationData.getInstance());

        this.updateSubmitButton();

        // Fullscreen is turned off while this screen is shown; verifySuccess turns it back on.
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startResendCountdown();

        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsEvents.registrationEvents.logRegistrationVerifyCode();
    }

    final void setResendVisible(boolean visible) {
        this.sendAgainText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean popFragment(int count) {
        // While submitting, returns true without calling the superclass, so this method pops no
        // fragment while creation runs.
        return this.submitting || super.popFragment(count);
    }

    public void onUserUpdated(RegistrationData data) {
    }

    /**
     * Stores the email flag under the same key that onCreate reads.
     */
    public static BaseFragment newInstance(boolean isVerifiedByEmail) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_verified_by_email", isVerifiedByEmail);
        fragment.setArguments(args);
        return fragment;
    }

    final void setEmailRegOptionVisible(boolean visibleWithPhoneRegFlag) {
        // The request is ANDed with the debug flag. Example: passing true while the flag is off
        // hides both views.
        visibleWithPhoneRegFlag = visibleWithPhoneRegFlag & DebugFlags.isEmailRegEnabled();
        this.changeWayText.setVisibility(visibleWithPhoneRegFlag ? View.VISIBLE : View.GONE);
        this.emailRegFrame.setVisibility(visibleWithPhoneRegFlag ? View.VISIBLE : View.GONE);
    }

    final void setCallMeOptionVisible(boolean visible) {
        this.problemHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The region comes from the stored phone. The call-me row shows only for BR_ES, BR_PT and
        // IN, or for US when the call-me debug flag is on, and each showing starts a new 60-second
        // countdown. The problem hint follows the request whatever the region.
        UserRegion region = UserRegion.fromPhoneNumber(RegistrationData.getInstance().getPhone());
        if (visible &&
                (region ==  UserRegion.BR_ES ||
                region ==  UserRegion.BR_PT ||
                region == UserRegion.IN ||
                (region == UserRegion.US && DebugFlags.isCallMeEnabled())
                )) {
            this.callMeFrame.setVisibility(View.VISIBLE);
            this.callMeText.setVisibility(View.VISIBLE);
            startCallCountdown();
        } else {
            this.callMeFrame.setVisibility(View.GONE);
            this.callMeText.setVisibility(View.GONE);
        }
    }

    private void  trackVerificationAttempt(boolean isCallMe, Boolean success) {
        this.trackVerificationEvent(isCallMe, success, null);
    }

    /**
     * Sends one of three analytics events. An error or a null isPhoneCall logs a resend-code
     * event, and a phone call logs a voice-call event. A non-call attempt logs a token resend only
     * when result is not null. Example: the call-me click passes (true, null) and logs a voice
     * call with a null result.
     */
    void trackVerificationEvent(Boolean isPhoneCall, Boolean result, String error) {
        Phonenumber.PhoneNumber phone = RegistrationData.getInstance().getPhone();
        String formattedPhone = LocaleUtils.formatPhoneNumber(phone);

        // Stays the literal text "null" when no phone is stored.
        String countryCodeString = "null";
        String nationalNumberString = "null";
        if (phone != null) {
            countryCodeString = "" + phone.getCountryCode();
            nationalNumberString = "" + phone.getNationalNumber();
        }

        if (error != null || isPhoneCall == null) {
            AnalyticsEvents.registrationEvents.logRegistrationResendCode(
                    countryCodeString,
                    nationalNumberString,
                    formattedPhone,
                    error
            );
        } else {
            if (isPhoneCall) {
                AnalyticsEvents.registrationEvents.logRegistrationVoiceCall(
                        result,
                        countryCodeString,
                        nationalNumberString,
                        formattedPhone
                );
            } else {
                if (result != null) {
                    AnalyticsEvents.registrationEvents.logRegistrationTokenResend(
                            result,
                            countryCodeString,
                            nationalNumberString,
                            formattedPhone
                    );
                }
            }
        }
    }


    /*
    OnClickListeners
     */
    private final Promise.FaultCallback callMeError = fault -> {
        this.trackVerificationAttempt(true, false);

        // -501 and 3201 put a message in the error text and hide call-me. -203 shows a toast,
        // restores the call-me label and enables it for another try. Any other code shows a toast
        // and hides call-me.
        if (fault.getCode() == -501) {
            this.errorText.setText(ResourceHelper.from(getActivity()).getString(R.string.register_already_member_error));
            this.callMeText.setVisibility(View.GONE);
        } else if (fault.getCode() == -203) {
            CommonUtils.showToastResource(getActivity(), R.string.toast_verification_code_phone_error, Toast.LENGTH_SHORT);
            this.callMeText.setText(R.string.register_verification_code_fragment_call_me);
            this.callMeText.setEnabled(true);
        } else if (fault.getCode() == 3201) {
            this.errorText.setText(R.string.register_verification_code_fragment_call_quota_exceeded_error);
            this.callMeText.setVisibility(View.GONE);
        } else {
            CommonUtils.showToastResource(getActivity(), R.string.toast_verification_code_phone_error, Toast.LENGTH_SHORT);
            this.callMeText.setVisibility(View.GONE);
        }
    };

    private final Promise.SuccessCallback<Void> callMeSuccess = aVoid -> {
        this.trackVerificationAttempt(true, true);

        // The call-me label becomes a message naming the formatted number being called.
        callMeText.setText(ResourceHelper.from(getActivity()).formatString(R.string.register_verification_code_fragment_calling_number, LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().getPhone())));
    };

    private final View.OnClickListener changeWayClickListener = view -> {
        this.hideKeyboard();
        // Passes the opposite of verifiedByEmail to the welcome screen, so the other method is
        // offered there.
        getRegistrationActivity().showWelcomeFragment(!this.verifiedByEmail);
    };

    private final View.OnClickListener callMeClickListener = view -> {
        // The null result records the click itself; the callbacks record success or failure again.
        this.trackVerificationAttempt(true, null);
        RegistrationApi.callPhoneCode()
                .bindTo(this.getPromises())
                .addCallbacks(this.callMeSuccess, this.callMeError);
    };

}
