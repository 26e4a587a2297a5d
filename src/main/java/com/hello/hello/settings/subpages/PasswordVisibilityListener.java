/*
 * Switches the new password field between masked and plain text when the show-password box
 * changes, keeping the cursor and selection where they were.
 */
package com.hello.hello.settings.subpages;

import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ResetPasswordFragment owner;

    PasswordVisibilityListener(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int selStart = owner.newPasswordField.getSelectionStart();
        int selEnd = owner.newPasswordField.getSelectionEnd();
        owner.newPasswordField.setTransformationMethod(isChecked
                ? owner.plainTransformation : owner.passwordTransformation);
        // The saved range is restored after the swap, so the cursor or selection stays at the same
        // offsets.
        owner.newPasswordField.setSelection(selStart, selEnd);
    }
}
