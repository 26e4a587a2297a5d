/*
 * Starts the password change when the reset button is tapped. It reads the code and the new
 * password from the owner's fields, hashes the password, and hides the button and any earlier
 * result. It then sends both values to AuthSync with the owner's success and failure callbacks.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.sync.AuthSync;

class ResetClickListener implements View.OnClickListener {
    final ResetPasswordFragment owner;

    ResetClickListener(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String code = owner.resetCodeField.getText().toString();
        String password = owner.newPasswordField.getText().toString();
        // Only the sha1Hex form of the password is passed on.
        password = CommonUtils.sha1Hex(password);
        // The button stays hidden until a callback runs; only the failure callback shows it again.
        owner.resetButton.setVisibility(View.GONE);
        owner.resultView.setVisibility(View.GONE);
        AuthSync.setPasswordForLoggedInUser(code, password)
                .bindTo(owner.getPromises())
                .addCallbacks(owner.successCallback, owner.failureCallback);
    }
}
