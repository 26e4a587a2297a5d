package com.hello.hello.helpers.themed;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * A helper class for clearing error status on the associated HEditText when the user changes the text.
 */
class ErrorClearingWatcher extends SimpleTextWatcher {
    final HEditText editText;

    ErrorClearingWatcher(HEditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Any edit clears a shown error. The check avoids calling setErrorFound on every keystroke
        // when there is no error.
        if (editText.isErrorFound()) {
            editText.setErrorFound(false);
        }
    }
}
