package com.hello.hello.registration.a_guest_mode

import android.view.View

/**
 * Handles click events on the [SuggestionDialog], notifying its listener.
 *
 * @property owner The [SuggestionDialog] that is handling a [View.OnClickListener]
 */
internal class TextEntryClickHandler(private val owner: SuggestionDialog) : (View) -> Unit {

    /**
     * This is a function type, so it can be passed wherever a (View) -> Unit click lambda is
     * expected.
     */
    override fun invoke(view: View) {
        val listener = owner.listener
        // This does nothing while no listener is set.
        listener?.onSuggestionDismissed(owner)
    }
}
