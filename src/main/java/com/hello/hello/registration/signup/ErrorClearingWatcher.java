package com.hello.hello.registration.signup;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * A text watcher for clearing any errors while editing the email or password.
 */
class ErrorClearingWatcher extends SimpleTextWatcher {

    final EmailRegistrationFragment fragment;

    ErrorClearingWatcher(EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the email field's error mark is cleared, whichever field was edited, and then
        // continue is recomputed.
        this.fragment.emailText.setErrorFound(false);
        this.fragment.updateContinueButton();
    }
}
