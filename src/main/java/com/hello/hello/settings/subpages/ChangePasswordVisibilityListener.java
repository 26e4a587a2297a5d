package com.hello.hello.settings.subpages;

import android.text.method.TransformationMethod;
import android.widget.CompoundButton;

/**
 * Show-password toggle of ChangePasswordFragment: switches both the current and the new password
 * field, where PasswordVisibilityListener (ResetPasswordFragment) switches only the new one.
 */
class ChangePasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePasswordFragment fragment;

    ChangePasswordVisibilityListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean onDisplay) {
        TransformationMethod method = onDisplay ? fragment.visibleTransformation : fragment.maskTransformation;

        // Update the current password visibility
        int start = fragment.currentPasswordField.getSelectionStart();
        int end = fragment.currentPasswordField.getSelectionEnd();
        fragment.currentPasswordField.setTransformationMethod(method);
        fragment.currentPasswordField.setSelection(start, end);

        // Update the new password visibility
        start = fragment.newPasswordField.getSelectionStart();
        end = fragment.newPasswordField.getSelectionEnd();
        fragment.newPasswordField.setTransformationMethod(method);
        fragment.newPasswordField.setSelection(start, end);
    }
}
