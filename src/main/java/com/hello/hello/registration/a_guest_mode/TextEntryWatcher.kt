package com.hello.hello.registration.a_guest_mode

import android.text.Editable
import android.text.TextWatcher

/**
 * A simple [TextWatcher] that will enable / disable the submit text button
 * depending on the status of the field.
 *
 * @property dialog The [SuggestionDialog] that is handling text changes.
 */
class TextEntryWatcher internal constructor(private val dialog: SuggestionDialog) : TextWatcher {

    /**
     * This is required by TextWatcher and is not used here.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    /**
     * A field holding only spaces enables the button, yet the submitted text is trimmed to empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Enable the submit button only while the field holds at least a single character.
        dialog.submitButton?.isEnabled = s.toString().isNotEmpty()
    }

    /**
     * This is required by TextWatcher and is not used here.
     */
    override fun afterTextChanged(s: Editable?) {
        // Do nothing
    }
}
