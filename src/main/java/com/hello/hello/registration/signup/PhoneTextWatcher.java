package com.hello.hello.registration.signup;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * Determines when the continue button should be enabled.
 */
class PhoneTextWatcher extends SimpleTextWatcher {
    /** The fragment instance for this {@link PhoneTextWatcher}. */
    final PhoneRegistrationFragment fragment;

    PhoneTextWatcher(final PhoneRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Attached only to the password field, so any password edit re-evaluates the continue button.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.updateContinueButton();
    }
}
