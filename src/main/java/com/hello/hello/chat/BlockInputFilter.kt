package com.hello.hello.chat

import android.text.InputFilter
import android.text.Spanned

/**
 * An InputFilter that keeps the users from changing the text of an EditText for our input.
 *
 */
object BlockInputFilter : InputFilter {

    /**
     * Typing is replaced with nothing. A deletion returns the span it would remove, so dest stays
     * the same. For example, deleting "b" from "abc" returns "b".
     */
    override fun filter(src: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // If chars are being deleted, keep the existing text instead.
        return if (src.isEmpty()) dest.subSequence(dstart, dend)
        else ""
    }
}
