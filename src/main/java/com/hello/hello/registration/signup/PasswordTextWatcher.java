package com.hello.hello.registration.signup;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * Enables the continue button when the password is valid.
 */
class PasswordTextWatcher extends SimpleTextWatcher {
    /** The fragment instance for this {@link PasswordTextWatcher}. */
    final EmailRegistrationFragment fragment;

    PasswordTextWatcher(final EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-checks the continue button on every password edit, so it turns on as soon as the length
     * becomes valid.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.updateContinueButton();
    }
}
