/*
 * Shows and edits the signed-in user's contact details: email and phone, each either verified or
 * awaiting verification, plus a password change and account deletion. onViewCreated binds views
 * and click handlers and fires user and detail refreshes whose success reruns refreshContactInfo.
 * It also fills the screen at once from cached UserData. Several handlers are separate listener
 * classes that take this fragment and read its package-visible fields. Deletion runs from the
 * confirm dialog to deleteAccount, then to a survey web view started with request code 1001, after
 * which onActivityResult resets app state and restarts at login.
 */
package com.hello.hello.settings.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.cells.SettingsCenterCell;

public class EditAccountFragment extends BaseFragment {


    // <editor-fold desc="Views">
    private HTextView emailText;
    private HTextView emailHeaderText;
    private HTextView verifyEmailText;
    private ImageView verifyEmailIcon;

    private HTextView phoneText;
    private HTextView phoneHeaderText;
    private ImageView verifyPhoneIcon;
    private HTextView verifyPhoneText;

    private HTextView passwordText;
    private SettingsCenterCell deleteAccountCell;
    /**
     * Holds the delete confirmation shown by showDeleteGuestDialog so deleteAccount can dismiss
     * it; it stays null until that dialog is first shown.
     */
    private AlertDialog dialog = null;
    // </editor-fold>

    // <editor-fold desc="Click Listeners">
    private View.OnClickListener emailClickListener = new TextDialogClickListener(this);

    private View.OnClickListener phoneClickListener = new EditDialogClickListener(this);

    private View.OnClickListener passwordClickListener = view -> ((BaseActivity) getActivity()).addFragment(ChangePasswordFragment.newInstance());

    private View.OnClickListener deleteClickListener = v-> {
        showDeleteGuestDialog();
    };

    private View.OnClickListener verifyEmailClickListener = new AccountUpdateClickListener(this);
    private View.OnClickListener verifyEmailInfoListener = v -> {};

    private View.OnClickListener verifyPhoneClickListener = new AccountAltClickListener(this);
    private View.OnClickListener verifyPhoneInfoListener = v -> {};
    // </editor-fold>

    // <editor-fold desc="Strings">
    String email;
    /**
     * Package-visible for those listeners. refreshContactInfo sets email to the unverified email,
     * and sets phoneNumber to the unverified number's text, or null when no number is pending.
     */
    String phoneNumber;
    // </editor-fold>


    final Promise.SuccessCallback<Void> verificationSentCallback = v -> CommonUtils.showToastResource(getActivity(), R.string.toast_verification_code_sent, Toast.LENGTH_SHORT);

    /**
     * A fault whose code is -1101 gets a dialog built from the invalid-number strings; every other
     * fault gets a short toast.
     */
    final Promise.FaultCallback verificationErrorCallback = fault -> {
        if (fault.getCode() == -1101) {
            AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
            builder.setTitle(R.string.dialog_invalid_numer_title);
            builder.setMessage(R.string.dialog_invalid_number_message);
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
        } else {
            CommonUtils.showToastResource(getActivity(), R.string.toast_verification_code_send_error, Toast.LENGTH_SHORT);
        }
    };

    /**
     * getUser and getDetails each rerun the whole refresh on success, so whichever finishes last
     * leaves the screen matching UserData.
     */
    private final Promise.SuccessCallback<Void> emailRefreshCallback = v -> refreshContactInfo();

    private final Promise.SuccessCallback<Void> phoneRefreshCallback = v -> refreshContactInfo();

    /**
     * Only reachable from the confirm dialog's positive button, so dialog is set here. The
     * deletion request is started but not awaited; logging, dismissing and opening the survey
     * follow at once, and the final reset happens in onActivityResult.
     */
    private void deleteAccount(){
        AnalyticsEvents.UserActionEvents.logDeleteAccount();
        UserSync.deleteUser();
        dialog.dismiss();
        openSurvey();
    }

    /**
     * With an API URL A and a network string L for the language, the survey address is
     * A/L/survey/index.html. Language.NONE falls back to English so the path segment is never the
     * NONE value.
     */
    private void openSurvey() {
        Language language = UserData.getInstance().getPrimaryLanguage();
        if (language == Language.NONE){
            language = Language.ENGLISH;
        }
        String apiUrl = AppSettings.getDefaultInstance().getApiUrl();
        final String url = apiUrl+"/"+language.getNetworkString()+"/survey/index.html";

        // Request code 1001 is what onActivityResult matches to finish the deletion.
        startActivityForResult(DeleteAccountWebViewActivity.Companion.createIntent(getActivity(), url, true), 1001);
    }

    // <editor-fold desc="Private Methods">
    private void refreshContactInfo() {
        // Returns early when the fragment is detached, because getString needs an attached context
        // and refresh callbacks can arrive after detachment.
        if (getContext() == null){
            return;
        }

        UserData userInfo = UserData.getInstance();

        //Getting the Email and Populating
        email = userInfo.getUnverifiedEmail();
        // A non-empty unverified email takes precedence: its header marks it unverified and the
        // verify text and icon appear. Otherwise the verified email is shown with the controls
        // hidden.
        if(!TextUtils.isEmpty(email)){
            emailHeaderText.setText(getString(R.string.edit_profile_unverified_email));
            emailText.setText(userInfo.getUnverifiedEmail());
            verifyEmailText.setVisibility(View.VISIBLE);
            verifyEmailIcon.setVisibility(View.VISIBLE);
        } else {
            emailHeaderText.setText(getString(R.string.common_email));
            String emailText = userInfo.getEmail();
            // A null or empty verified email is displayed as empty text.
            this.emailText.setText(TextUtils.isEmpty(emailText) ? "" : emailText);
            verifyEmailText.setVisibility(View.GONE);
            verifyEmailIcon.setVisibility(View.GONE);
        }

        //Getting Phone number and Populating
        PhoneNumber numberToDisplay = userInfo.getUnverifiedPhoneNumber();
        // A pending unverified number is shown with the verify controls. Otherwise phoneNumber is
        // cleared and the verified number is displayed instead.
        if(numberToDisplay != null) {
            phoneNumber = numberToDisplay.toString();
            phoneHeaderText.setText(getString(R.string.edit_profile_unverified_phone_number));
            verifyPhoneText.setVisibility(View.VISIBLE);
            verifyPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            phoneNumber = null;
            numberToDisplay = userInfo.getPhoneNumber();
            phoneHeaderText.setText(getString(R.string.edit_profile_phone_number));
            verifyPhoneText.setVisibility(View.GONE);
            verifyPhoneIcon.setVisibility(View.GONE);
        }
        phoneText.setText(LocaleUtils.formatDisplayPhoneNumber(numberToDisplay));

        //Setting Delete Account Cell:
        deleteAccountCell.titleView.setText(R.string.delete_account);
    }

    /**
     * Shows a full-width confirmation whose delete button calls deleteAccount. The shown dialog is
     * kept in dialog so deleteAccount can dismiss it.
     */
    private void showDeleteGuestDialog(){
        DialogFactory dialogFactory = DialogFactory.newInstance(getActivity());
        dialogFactory.setFullWidth(true);
        dialogFactory.setMessage(R.string.guest_delete_header_string);
        dialogFactory.setPositiveButton(R.string.common_delete,(d, which) -> deleteAccount());
        dialogFactory.setNegativeButton(R.string.common_cancel, null);
        dialog = dialogFactory.show();
    }
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public EditAccountFragment() {
    }

    public static EditAccountFragment newInstance() {
        return new EditAccountFragment();
    }
    // </editor-fold>

    // <editor-fold desc="Fragment Lifecycle">
    @Override
    public void onSetup() {
        // Refreshes the contact details each time BaseFragment calls onSetup.
        super.onSetup();
        refreshContactInfo();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the survey with code 1001, whatever the resultCode, resets app state and
        // opens login. finishAffinity removes the activities below it so Back cannot return to the
        // deleted account; other codes go to the superclass.
        if (requestCode == 1001) {
            AppSettings.getDefaultInstance().resetAppState(true, false);

            Intent intent = LoginActivity.Companion.newIntent(getActivity());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finishAffinity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.setting_edit_account);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here; views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.settings_edit_account_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emailText = (HTextView) view.findViewById(R.id.edit_account_email_id);
        emailHeaderText = view.findViewById(R.id.edit_account_email_header_text_view);
        verifyEmailText = (HTextView) view.findViewById(R.id.edit_account_verify_email_id);
        verifyEmailIcon = view.findViewById(R.id.edit_account_verify_email_question_id);

        phoneText = (HTextView) view.findViewById(R.id.edit_account_phone_number_id);
        phoneHeaderText = view.findViewById(R.id.edit_account_phone_number_header_id);
        verifyPhoneIcon = view.findViewById(R.id.edit_account_verify_phone_number_question_id);
        verifyPhoneText = (HTextView) view.findViewById(R.id.edit_account_verify_phone_number_id);

        passwordText = (HTextView) view.findViewById(R.id.edit_account_password_id);
        deleteAccountCell = view.findViewById(R.id.edit_account_delete_account);

        SingleClickKt.setOnSingleClickListener(emailText, emailClickListener);
        SingleClickKt.setOnSingleClickListener(verifyEmailText, verifyEmailClickListener);
        SingleClickKt.setOnSingleClickListener(verifyEmailIcon, verifyEmailInfoListener);
        SingleClickKt.setOnSingleClickListener(phoneText, phoneClickListener);
        SingleClickKt.setOnSingleClickListener(verifyPhoneText, verifyPhoneClickListener);
        SingleClickKt.setOnSingleClickListener(verifyPhoneIcon, verifyPhoneInfoListener);
        SingleClickKt.setOnSingleClickListener(passwordText, passwordClickListener);
        SingleClickKt.setOnSingleClickListener(deleteAccountCell, deleteClickListener);

        UserData userInfo = UserData.getInstance();
        // Both refresh promises are bound to the fragment's promise set, and each reruns
        // refreshContactInfo on success.
        Promise phoneUpdatedPromise = UserSync.getUser(userInfo.getUserId())
                .bindTo(getPromises());
                phoneUpdatedPromise.addSuccessCallback(phoneRefreshCallback);

        Promise emailUpdatedPromise = UserSync.getDetails(userInfo.getUserId())
                .bindTo(getPromises());
                emailUpdatedPromise.addSuccessCallback(emailRefreshCallback);

        // Fills the screen immediately from cached UserData rather than waiting for either
        // refresh.
        refreshContactInfo();

    }
    //</editor-fold>
}
