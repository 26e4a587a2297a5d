/*
 * Requests a phone-number verification code when the bound view is clicked, and reports the result
 * through the owning EditAccountFragment's shared sent and error callbacks.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.service.sync.AuthSync;

class AccountAltClickListener implements View.OnClickListener {
    final EditAccountFragment fragment;

    AccountAltClickListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AuthSync.sendPhoneNumberVerificationCode().bindTo(fragment.getPromises()).addCallbacks(fragment.verificationSentCallback, fragment.verificationErrorCallback);
    }
}
