/*
 * Screen for setting a new password for the logged-in user with a reset code. A code is requested
 * once, on first creation. The user enters it and a new password, and the reset button is enabled
 * only when both are acceptable. Fields and callbacks are package-visible so the separate listener
 * and callback classes can read and change them. Those callbacks are built with the fragment but
 * touch views, so they need onCreateView to have run. After a successful reset, back navigation
 * clears the back stack instead of popping one screen.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HCheckBox;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;

public class ResetPasswordFragment extends BaseFragment {

    private static final String TAG = "Va";

    private TextView emailView;
    HEditText resetCodeField;
    HEditText newPasswordField;
    TextView warningView;
    private HCheckBox showPasswordCheckBox;
    Button resetButton;
    TextView resultView;

    /**
     * PasswordVisibilityListener swaps between these two shared instances: masked characters and
     * plain text.
     */
    TransformationMethod passwordTransformation = PasswordTransformationMethod.getInstance();
    TransformationMethod plainTransformation = HideReturnsTransformationMethod.getInstance();

    /**
     * ResetSuccessCallback sets this, and it switches popFragment to clearing the back stack.
     */
    boolean resetDone = false;

    /**
     * Runs on every change of the code field and once when the view is built. The button is active
     * only when InputValidation accepts the password length and the code is non-empty. Otherwise
     * it is disabled and drawn at half alpha.
     */
    final void updateButtonState() {
        boolean validPass = InputValidation.isValidPasswordLength(newPasswordField.getText().toString());
        String code = resetCodeField.getText().toString();
        boolean active = validPass && !TextUtils.isEmpty(code);
        resetButton.setAlpha(active ? 1.0f : 0.5f);
        resetButton.setEnabled(active);
    }

    /**
     * This watcher is attached to the new password field; the code field gets its own inline
     * watcher in onCreateView.
     */
    private final SimpleTextWatcher textWatcher = new PasswordTextWatcher(this);

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener
            = new PasswordVisibilityListener(this);

    private final View.OnClickListener clickListener = new ResetClickListener(this);
    final Promise.SuccessCallback<Void> successCallback = new ResetSuccessCallback(this);
    final Promise.FaultCallback failureCallback = new ResetFailureCallback(this);

    /**
     * Handles failures of the code request sent in onCreate. Fault code -1101 is logged and gets a
     * dialog with the invalid-number title and message and a plain OK button. Any other code gets
     * a short toast.
     */
    private final Promise.FaultCallback faultHandler = (fault) -> {
        if (fault.getCode() == -1101) {
            Log.e(TAG, "Error verifying phone number", fault);
            AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
            builder.setTitle(R.string.dialog_invalid_numer_title);
            builder.setMessage(R.string.dialog_invalid_number_message);
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
        } else {
            CommonUtils.showToastResource(getActivity(), R.string.toast_verification_code_send_error, Toast.LENGTH_SHORT);
        }
    };


    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    /**
     * Before a successful reset, this behaves as the base class does. Afterwards it pops back by
     * name to the first back stack entry with flag 1 (POP_BACK_STACK_INCLUSIVE), which removes
     * that entry and everything above it. It then reports the pop as handled and ignores count.
     * The back stack must hold at least one entry, or getBackStackEntryAt(0) throws.
     */
    @Override
    public boolean popFragment(int count) {
        if (!resetDone) {
            return super.popFragment(count);
        }
        FragmentManager manager = getFragmentManager();
        manager.popBackStack(manager.getBackStackEntryAt(0).getName(), 1);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        // send code
        if (savedInstanceState == null) {
            // A null saved state means first creation, so recreation, for example after rotation,
            // does not send a second code. Only faults get a callback here.
            AuthSync.sendPasswordResetCodeForLoggedInUser(true).addFaultCallback(faultHandler);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        ActionBarTitleView.attachTo(this).setTitle(R.string.reset_password_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_reset_password_fragment, container, false);

        // view elements
        emailView = view.findViewById(R.id.reset_password_email_id);
        resetCodeField = view.findViewById(R.id.reset_password_reset_code_id);
        newPasswordField = view.findViewById(R.id.reset_password_new_password_id);
        warningView = view.findViewById(R.id.reset_password_character_warning_id);
        showPasswordCheckBox = view.findViewById(R.id.reset_password_show_password_id);
        resetButton = view.findViewById(R.id.reset_password_reset_id);
        resultView = view.findViewById(R.id.reset_password_result_id);

        // listeners
        newPasswordField.addTextChangedListener(textWatcher);
        // The code field re-checks the button state directly on each edit.
        resetCodeField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        showPasswordCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // The reset button runs ResetClickListener through the single-click helper.
        SingleClickKt.setOnSingleClickListener(resetButton, clickListener);

        // init fields
        String email = UserData.getInstance().getEmail();
        // Shows the literal text "Empty" when no email is known.
        emailView.setText(TextUtils.isEmpty(email) ? "Empty" : email);

        // Sets the initial state: with empty fields the button starts disabled at half alpha.
        updateButtonState();

        return view;
    }

}
