package com.hello.hello.registration.a_guest_mode

import android.view.View

/**
 * A simple submit handler that notifies [SuggestionDialogListener] implementations that
 * a submit event has occurred.
 *
 * @property owner The [SuggestionDialog] that is handling the submit event.
 */
internal class TextEntrySubmitHandler(private val owner: SuggestionDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        // The text is trimmed before delivery, so surrounding whitespace never reaches the
        // listener.
        owner.listener?.onPersonaSuggested(owner.suggestedPersonaText?.text.toString().trim(), owner)
    }
}
