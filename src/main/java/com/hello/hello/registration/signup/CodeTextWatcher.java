/*
 * Resets the code screen after each edit. It unlocks submission, clears the error state, restores
 * the hint, then rechecks whether the continue button can be enabled.
 */
package com.hello.hello.registration.signup;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * The text watcher for the code entry field.
 */
class CodeTextWatcher extends SimpleTextWatcher {

    final VerificationCodeFragment fragment;

    CodeTextWatcher(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // submitLocked starts true, so the button stays disabled until the first edit, and again
        // after each submit.
        this.fragment.submitLocked = false;
        this.fragment.codeEditText.setErrorFound(false);
        this.fragment.errorText.setText(this.fragment.defaultHint);
        this.fragment.updateSubmitButton();
    }
}
