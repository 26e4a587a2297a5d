/*
 * Watches the new-password field. After each edit it shows a minimum-length warning when
 * InputValidation.validatePassword reports MINIMUM_LENGTH_INVALID and hides it otherwise, then
 * refreshes the fragment's save button.
 */
package com.hello.hello.settings.subpages;

import android.text.Editable;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.NameValidationResult;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class PasswordLengthWatcher extends SimpleTextWatcher {
    final ChangePasswordFragment fragment;

    PasswordLengthWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        // Only MINIMUM_LENGTH_INVALID raises the warning; any other result hides it. Whether save
        // is enabled still depends on updateSaveButton's own length check of both fields.
        boolean passwordInvalid = InputValidation.validatePassword(password) == NameValidationResult.MINIMUM_LENGTH_INVALID;
        if (passwordInvalid) {
            fragment.passwordWarningView.setText(fragment.getString(R.string.password_character_min));
            fragment.passwordWarningView.setVisibility(View.VISIBLE);
        } else {
            fragment.passwordWarningView.setText("");
            fragment.passwordWarningView.setVisibility(View.GONE);
        }
        fragment.updateSaveButton();
    }
}
