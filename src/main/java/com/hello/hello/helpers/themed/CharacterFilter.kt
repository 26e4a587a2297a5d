package com.hello.hello.helpers.themed

import android.text.InputFilter
import android.text.Spanned

/**
 * A character filter for inputting text that rejects symbols, surrogates and digits and
 * reports them to a listener.
 */
class CharacterFilter : InputFilter {
    /**
     * Holds a single listener, replaced by setListener. With null, characters are rejected
     * silently.
     */
    private var listener: FilterListener? = null

    /**
     * Returning null accepts the edit unchanged. Returning "" drops the whole inserted text.
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source != null) {
            for (i in source.indices) {
                val type = Character.getType(source[i])
                // SURROGATE catches each half of a character outside the Basic Multilingual Plane,
                // such as many emoji. OTHER_SYMBOL covers symbols inside it.
                if (type == Character.OTHER_SYMBOL.toInt()
                                || type == Character.SURROGATE.toInt()
                ) {
                    if (listener != null) {
                        listener!!.onSymbol()
                    }
                    // One bad character rejects the whole chunk, so pasting "ab1" inserts nothing
                    // and reports a single event.
                    return ""
                } else if (Character.isDigit(source[i])) {
                    if (listener != null) {
                        listener!!.onDigit()
                    }
                    return ""
                }
            }
        }
        return null
    }

    /**
     * Sets a listener for receiving events from this character filter. Can only be one listener
     * at a time.
     *
     * @param listener null or a FilterListener
     */
    fun setListener(listener: FilterListener?) {
        this.listener = listener
    }

    /**
     * Can initialize to receive events from a CharacterFilter
     */
    interface FilterListener {
        fun onDigit()
        fun onSymbol()
    }
}
