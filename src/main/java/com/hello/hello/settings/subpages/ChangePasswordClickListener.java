/*
 * Reads both password fields of a ChangePasswordFragment and replaces each with its
 * CommonUtils.sha1Hex value. It then hides the save button and the result text and sends the
 * change request, whose outcome the fragment's callbacks display.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.sync.AuthSync;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordFragment fragment;

    ChangePasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String currentPassword = fragment.currentPasswordField.getText().toString();
        String newPassword = fragment.newPasswordField.getText().toString();
        currentPassword = CommonUtils.sha1Hex(currentPassword);
        newPassword = CommonUtils.sha1Hex(newPassword);
        // Hiding the button blocks a second submit while the request is pending;
        // PasswordChangeFailureCallback shows it again and the success callback leaves it hidden.
        fragment.saveButton.setVisibility(View.GONE);
        fragment.resultView.setVisibility(View.GONE);
        AuthSync.changePassword(currentPassword, newPassword).bindTo(fragment.getPromises()).addCallbacks(fragment.successCallback, fragment.failureCallback);
    }
}
