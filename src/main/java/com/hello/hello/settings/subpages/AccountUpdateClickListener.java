/*
 * Requests an email verification code on click and routes the result to the same
 * verificationSentCallback and verificationErrorCallback that the phone-number listener uses.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.service.sync.AuthSync;

class AccountUpdateClickListener implements View.OnClickListener {
    final EditAccountFragment fragment;

    AccountUpdateClickListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AuthSync.sendEmailVerificationCode().bindTo(fragment.getPromises()).addCallbacks(fragment.verificationSentCallback, fragment.verificationErrorCallback);
    }
}
