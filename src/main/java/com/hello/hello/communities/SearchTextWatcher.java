/*
 * Watches the email field in VerifyEmailDialog and shows the send button only while the text
 * passes InputValidation.isValidEmail. INVISIBLE rather than GONE keeps the button's space, so the
 * layout does not shift as the user types.
 */
package com.hello.hello.communities;

import android.text.Editable;
import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
    final VerifyEmailDialog host;

    SearchTextWatcher(VerifyEmailDialog host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (InputValidation.isValidEmail(editable.toString())) {
            host.sendButton.setVisibility(View.VISIBLE);
        } else {
            host.sendButton.setVisibility(View.INVISIBLE);
        }
    }
}
