/*
 * Lets the user change a password. onCreateView finds the views and attaches watchers that keep
 * the save button enabled only while both fields pass the length check, and it wires the forgot
 * link, the show-password toggle and the save button. Clicking save hands off to
 * ChangePasswordClickListener, which hides the button and starts the request.
 * PasswordChangeSuccessCallback or PasswordChangeFailureCallback then updates resultView. The view
 * fields are shared with those helper classes and stay null until onCreateView runs, so the
 * helpers depend on that order.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HCheckBox;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;

/**
 * A fragment for letting the user change his or her password.
 */
public class ChangePasswordFragment extends BaseFragment {
    // Views
    HEditText currentPasswordField;
    /**
     * Package-visible so that the click listener, the length watcher and the two promise callbacks
     * in this package can read and update these views directly.
     */
    EditText newPasswordField;
    TextView resultView;
    TextView passwordWarningView;
    Button saveButton;
    /**
     * maskTransformation hides typed characters and visibleTransformation shows them as plain
     * text; they are kept as a pair for switching password visibility.
     */
    TransformationMethod maskTransformation = PasswordTransformationMethod.getInstance();
    TransformationMethod visibleTransformation = HideReturnsTransformationMethod.getInstance();
    private HTextView forgotLink;
    private HCheckBox showPasswordCheckBox;
    private final SimpleTextWatcher passwordWatcher = new PasswordLengthWatcher(this);
    private final CompoundButton.OnCheckedChangeListener visibilityListener = new ChangePasswordVisibilityListener(this);
    /**
     * Only a BaseActivity offers addFragment, so under any other host activity the forgot link
     * does nothing.
     */
    private final View.OnClickListener forgotClickListener = v -> {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addFragment(ResetPasswordFragment.newInstance());
        }
    };
    private final View.OnClickListener saveClickListener = new ChangePasswordClickListener(this);

    // Promise callbacks
    final Promise.SuccessCallback<Void> successCallback = new PasswordChangeSuccessCallback(this);
    /**
     * Both callbacks are created once with the fragment, and ChangePasswordClickListener attaches
     * them to each change request it starts.
     */
    final Promise.FaultCallback failureCallback = new PasswordChangeFailureCallback(this);

    /**
     * Enables save only when both the new and the current password pass
     * InputValidation.isValidPasswordLength. A disabled button is also drawn at half opacity, so
     * changing the rule here changes both the button's state and its look.
     */
    final void updateSaveButton() {
        String newPassword = newPasswordField.getText().toString();
        boolean newPasswordValid = InputValidation.isValidPasswordLength(newPassword);
        String currentPassword = currentPasswordField.getText().toString();
        boolean currentPasswordValid = InputValidation.isValidPasswordLength(currentPassword);
        boolean enabled = newPasswordValid && currentPasswordValid;
        saveButton.setAlpha(enabled ? 1 : 0.5f);
        saveButton.setEnabled(enabled);
    }
    /**
     * Creates a new instance of the ChangePasswordFragment class.
     *
     * @return a new instance of the ChangePasswordFragment fragment.
     */
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView actionBar = ActionBarTitleView.attachTo(this);
        actionBar.setTitle(R.string.change_password_title);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_change_password_fragment, container, false);

        currentPasswordField = view.findViewById(R.id.change_password_current_password_id);
        forgotLink = view.findViewById(R.id.change_password_forgot_id);
        newPasswordField = view.findViewById(R.id.change_password_new_password_id);
        passwordWarningView = view.findViewById(R.id.change_password_character_warning_id);
        showPasswordCheckBox = view.findViewById(R.id.change_password_show_password_id);
        saveButton = view.findViewById(R.id.change_password_save_id);
        resultView = view.findViewById(R.id.change_password_result_id);

        // The new-password watcher also shows or hides the minimum-length warning before it
        // refreshes the button, while the current-password watcher below only refreshes the
        // button.
        newPasswordField.addTextChangedListener(passwordWatcher);
        currentPasswordField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        showPasswordCheckBox.setOnCheckedChangeListener(visibilityListener);
        SingleClickKt.setOnSingleClickListener(forgotLink, forgotClickListener);
        SingleClickKt.setOnSingleClickListener(saveButton, saveClickListener);

        forgotLink.setTextColor(ColorRole.ALERT.getColor(getContext()));
        // Sets the initial button state from whatever the fields hold at creation, because no
        // watcher fires until the text changes.
        updateSaveButton();
        return view;
    }
}
