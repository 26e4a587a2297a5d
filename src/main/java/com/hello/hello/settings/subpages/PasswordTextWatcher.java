/*
 * Re-validates the password after every edit. It shows the owning ResetPasswordFragment's warning
 * only for a minimum-length failure and clears and hides it for any other result, then has the
 * owner recompute its button state.
 */
package com.hello.hello.settings.subpages;

import android.text.Editable;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.NameValidationResult;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class PasswordTextWatcher extends SimpleTextWatcher {
    final ResetPasswordFragment owner;

    PasswordTextWatcher(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean showWarning = InputValidation.validatePassword(s.toString()) ==
                NameValidationResult.MINIMUM_LENGTH_INVALID;
        if (showWarning) {
            owner.warningView.setText(owner.getString(R.string.password_character_min));
            owner.warningView.setVisibility(View.VISIBLE);
        } else {
            owner.warningView.setText("");
            owner.warningView.setVisibility(View.GONE);
        }
        // Runs on every edit, whether or not the warning changed, so the button always reflects
        // the current text.
        owner.updateButtonState();
    }
}
