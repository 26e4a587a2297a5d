/*
 * Handles the two buttons of the recovery dialog opened by
 * RegistrationActivity.showRecoveryDialog. Both buttons close that dialog through the activity's
 * package-visible recoveryDialog field. Sign-in also opens LoginActivity with auto-login switched
 * off.
 */
package com.hello.hello.registration;

import android.content.Intent;

import com.hello.hello.login.LoginActivity;
import com.hello.hello.registration.a_guest_mode.prompts.GuestPersonaSelectionView;

class GuestModeCallback implements GuestPersonaSelectionView.GuestPersonaSelectionListener {

    final RegistrationActivity activity;
    GuestModeCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignIn(){
        activity.recoveryDialog.dismiss();
        Intent intent = new Intent(activity.getBaseContext(), LoginActivity.class);
        // Set before startActivity, so the flag is already in place when LoginActivity starts.
        LoginActivity.Companion.setSkipAutoLogin(true);
        intent.setAction("RegistrationToLogin");
        activity.startActivity(intent);
    }

    @Override
    public void onOk(){
        activity.recoveryDialog.dismiss();
    }
}
