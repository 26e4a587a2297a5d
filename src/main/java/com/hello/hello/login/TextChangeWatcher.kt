/*
 * After every text edit, asks the fragment to refresh its view state through updateViewState.
 */
package com.hello.hello.login

import android.text.Editable
import com.hello.hello.helpers.listeners.SimpleTextWatcher

class TextChangeWatcher(private val fragment: PhoneLoginFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable) {
        fragment.updateViewState()
    }
}
