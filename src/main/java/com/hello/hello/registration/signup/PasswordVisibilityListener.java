/*
 * Switches the password field between masked and plain text when the attached checkbox changes.
 * The cursor and selection stay in place across the switch.
 */
package com.hello.hello.registration.signup;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.CompoundButton;

/**
 * A listener for changing the visibility of the password.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final EmailRegistrationFragment fragment;

    PasswordVisibilityListener(EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TransformationMethod hidePassword = PasswordTransformationMethod.getInstance();
        TransformationMethod showPassword = HideReturnsTransformationMethod.getInstance();

        TransformationMethod method = isChecked ? showPassword : hidePassword;

        // The selection is read before the transformation method changes and reapplied afterwards,
        // so the caret stays where the user left it.
        int start = this.fragment.passwordText.getSelectionStart();
        int end = this.fragment.passwordText.getSelectionEnd();

        this.fragment.passwordText.setTransformationMethod(method);
        this.fragment.passwordText.setSelection(start, end);
    }
}
