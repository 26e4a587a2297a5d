package com.hello.hello.login.auth

import android.text.Editable
import com.hello.hello.helpers.listeners.SimpleTextWatcher

/**
 * Notifies when the text in the email field has changed.
 */
class EmailTextWatcher(val fragment: ForgotEmailFragment) : SimpleTextWatcher() {

    /**
     * The send button is re-checked on every edit so it follows the email's validity.
     */
    override fun afterTextChanged(s: Editable) {
        fragment.updateSendButton()
    }

}
