package com.hello.hello.login.auth

import android.text.Editable
import com.hello.hello.helpers.listeners.SimpleTextWatcher

/**
 * Notifies the reset screen when the code or the new password has changed.
 */
class LoginTextWatcher(val fragment: LoginPasswordResetFragment) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        fragment.onFieldsChanged()
    }

}
