/*
 * Invite form taking a first and last name plus an email or a phone number with a selectable
 * country code. Package-private fields are shared with helper listeners and callbacks that each
 * keep a back reference to this view: InviteTextWatcher re-checks the form on edits,
 * SendInviteClickListener builds a Contact, stores it in invitation and starts the request, and
 * the success and failure callbacks report the outcome. hasValidationError links them, keeping the
 * error message current after a failed send. The fragment must be a BaseFragment with a parent
 * fragment.
 */
package com.hello.hello.friends.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.builders.Contact;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.views.CountryCodeView;
import com.hello.hello.helpers.views.CountrySelectorView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.UserData;

public class FriendInviteView extends FrameLayout {
    HEditText firstNameField;
    HEditText lastNameField;
    private Button sendButton;
    private TextView invitesCountView;

    HEditText phoneField;
    HEditText emailField;

    CountrySelectorView countrySelector;
    HeaderRecyclerView listView;
    CountryCodeView countryCodeView;

    /**
     * One watcher instance serves all four text fields, so any edit triggers the same re-check.
     */
    private SimpleTextWatcher textWatcher = new InviteTextWatcher(this);

    /**
     * Set true only by a failed send and cleared only by showValidationError when the form passes;
     * while true, edits re-run showValidationError and fields get their error highlight.
     */
    boolean hasValidationError;

    /**
     * Contact of the request in flight; the success callback reads its phone number and display
     * name.
     */
    Contact invitation;

    private TextView errorMessageView;

    Fragment fragment;

    /**
     * Field initializers, including the listeners declared below, run after super(context) and
     * before the rest of this body, so they already exist when initViews attaches them.
     */
    public FriendInviteView(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        initViews();
    }

    private final View.OnFocusChangeListener focusListener = new InviteFocusListener(this);
    private final View.OnClickListener clickListener = new InviteClickListener(this);
    private final View.OnClickListener countrySelectorListener = new HideClickListener(this);

    private final View.OnFocusChangeListener fieldFocusListener = new KeyboardDismissListener(this);

    private final View.OnClickListener sendClickListener = new SendInviteClickListener(this);

    Promise.SuccessCallback<InvitationInfo> successCallback = new InviteSuccessCallback(this);
    final Promise.FaultCallback failureCallback = new InviteFailureCallback(this);


    /**
     * Always uses the alert color; passing an empty string is how the message is cleared.
     */
    private void setErrorMessage(String message) {
        errorMessageView.setText(message);
        errorMessageView.setTextColor(ColorRole.ALERT.getColor(getContext()));
    }

    private void setupCountrySelector() {
        countrySelector.setCountryCode(countryCodeView.getCurrentLocale());
        countrySelector.setCountryCodeChangeListener(newCountryCode -> {
            countryCodeView.setViewData(newCountryCode);
            // Phone validity depends on the region, so a message already shown is recomputed when
            // the country changes.
            if (hasValidationError) {
                showValidationError();
            }
        });
    }

    /**
     * Classifies the form and shows at most one message, with a name error taking priority over
     * email, then phone.
     */
    final void showValidationError() {
        boolean phoneError = false;
        boolean emailError = false;
        boolean nameError = false;

        String phone = phoneField.getText().toString();
        String email = emailField.getText().toString();
        String firstName = firstNameField.getTextTrimmed();
        String lastName = lastNameField.getTextTrimmed();

        UserRegion currentRegion = countryCodeView.getCurrentLocale();
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            nameError = true;
        } else if ((TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) ||
                (!InputValidation.isValidEmail(email) && !InputValidation.isValidPhoneNumber(phone, currentRegion))) {
            // Both contact fields are flagged first; the format of the phone text then decides
            // which one the message names.
            phoneField.setErrorFound(true);
            emailField.setErrorFound(true);
            phoneError = true;
            emailError = true;
            // Example: if this branch is reached with phone "+44123", the phone is blamed; with
            // "abc" or an empty phone, the email is blamed.
            if (phone.length() > 0 && phone.matches("\\+*[0-9]*")) {
                emailError = false;
            } else {
                phoneError = false;
            }
        }

        if (nameError) {
            setErrorMessage(ResourceHelper.from(getContext()).formatString(R.string.friend_invite_error_please_enter,
                    fragment.getString(R.string.friend_invite_error_first_name_and_last_name)));
        } else if (emailError) {
            setErrorMessage(ResourceHelper.from(getContext()).formatString(R.string.friend_invite_error_please_enter,
                    fragment.getString(R.string.friend_invite_error_email)));
        } else if (phoneError) {
            setErrorMessage(ResourceHelper.from(getContext()).formatString(R.string.friend_invite_error_please_enter,
                    fragment.getString(R.string.friend_invite_error_phone)));
        } else {
            // The only place the flag is cleared, so once the form is valid, edits stop re-running
            // this method.
            hasValidationError = false;
            phoneField.setErrorFound(false);
            emailField.setErrorFound(false);
            setErrorMessage("");
        }
    }

    /**
     * Same classification as showValidationError, but it only sets the send button's background
     * and highlights fields only while hasValidationError is true; the send listener stays
     * attached either way and validates again on click.
     */
    final void updateSendButtonState() {
        boolean phoneError = false;
        boolean emailError = false;
        boolean nameError = false;

        String phone = phoneField.getText().toString();
        String email = emailField.getText().toString();
        String firstName = firstNameField.getTextTrimmed();
        String lastName = lastNameField.getTextTrimmed();

        UserRegion currentRegion = countryCodeView.getCurrentLocale();
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            nameError = true;
        } else if ((TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) ||
                (!InputValidation.isValidEmail(email) && !InputValidation.isValidPhoneNumber(phone, currentRegion))) {
            phoneField.setErrorFound(hasValidationError);
            emailField.setErrorFound(hasValidationError);
            phoneError = true;
            emailError = true;
            if (phone.length() > 0 && phone.matches("\\+*[0-9]*")) {
                emailError = false;
            } else {
                phoneError = false;
            }
        }

        if (nameError || emailError || phoneError) {
            sendButton.setBackgroundResource(R.drawable.button_gray_background);
        } else {
            // A valid form removes any highlight left by an earlier failed send.
            phoneField.setErrorFound(false);
            emailField.setErrorFound(false);
            sendButton.setBackgroundResource(R.drawable.button_purple_background);
        }
    }

    public void updateInvitesCount() {
        // Returns early while the count view is null, for example before initViews has found it.
        if (invitesCountView == null) {
            return;
        }

        int invitesLeft = UserData.getInstance().getNumInvitesLeft();
        int resourceId;

        // Only a count of exactly 1 uses the singular text; 0 and larger counts use the plural
        // one.
        if (invitesLeft == 1) {
            resourceId = R.string.friend_invite_num_invites_singular_formatted;
        } else {
            resourceId = R.string.friend_invite_num_invites_plural_formatted;
        }

        String invitationCount = ResourceHelper.from(getContext()).formatString(resourceId, invitesLeft);

        // Counts above 25 show empty text: 25 shows the formatted count, 26 shows nothing.
        invitesCountView.setText(invitesLeft > 25 ? "" : invitationCount);
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_invite_fragment, this);

        firstNameField = (HEditText) findViewById(R.id.friend_invite_first_name_id);
        lastNameField = (HEditText) findViewById(R.id.friend_invite_last_name_id);
        phoneField = (HEditText) findViewById(R.id.friend_invite_phone_id);
        emailField = (HEditText) findViewById(R.id.friend_invite_email_id);
        countrySelector = (CountrySelectorView) findViewById(R.id.friend_invite_country_selector);
        countryCodeView = (CountryCodeView) findViewById(R.id.friend_invite_country_code_view);
        firstNameField.addTextChangedListener(textWatcher);
        lastNameField.addTextChangedListener(textWatcher);
        phoneField.addTextChangedListener(textWatcher);
        emailField.addTextChangedListener(textWatcher);
        firstNameField.setOnFocusChangeListener(fieldFocusListener);
        lastNameField.setOnFocusChangeListener(fieldFocusListener);
        phoneField.setOnFocusChangeListener(fieldFocusListener);
        emailField.setOnFocusChangeListener(fieldFocusListener);
        invitesCountView = (TextView) findViewById(R.id.friend_invite_num_invites_id);
        sendButton = (Button) findViewById(R.id.friend_invite_send_invite_id);
        errorMessageView = (TextView) findViewById(R.id.friend_invite_error_message_id);
        // The code view starts at the device locale, and setupCountrySelector later copies that
        // region into the selector.
        countryCodeView.setViewData(LocaleUtils.getCurrentLocale());
        countryCodeView.setOnFocusChangeListener(focusListener);
        SingleClickKt.setOnSingleClickListener(countryCodeView, clickListener);
        SingleClickKt.setOnSingleClickListener(sendButton, sendClickListener);

        // Initially, set country selector to be hidden
        countrySelector.setVisibility(View.GONE);
        countrySelector.setCountries(UserRegion.INVITATION_SUPPORTED);
        SingleClickKt.setOnSingleClickListener(countrySelector, countrySelectorListener);
        // Tapping the form background hides the keyboard, requests focus for this view and closes
        // the selector; the cast needs an Activity context.
        this.setOnClickListener(v -> {
            CommonUtils.setSoftKeyboardVisible(false, (Activity) getContext());
            requestFocus();
            countrySelector.setVisibility(View.GONE);
        });
        setupCountrySelector();
        setErrorMessage("");
        updateInvitesCount();

        // getParentFragment must be non-null here; if the parent has no view yet, listView stays
        // null and the focus and click listeners skip their scroll.
        View parentView = fragment.getParentFragment().getView();
        if (parentView != null) {
            listView = (HeaderRecyclerView) parentView.findViewById(R.id.friend_text_invite_list_view_id);
        }
    }
}
