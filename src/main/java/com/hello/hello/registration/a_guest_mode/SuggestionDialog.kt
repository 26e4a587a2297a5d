/*
 * Builds a rounded, full-width card holding a text field and close and submit buttons, taken from
 * the suggest_persona_dialog layout. Each control gets a handler object built with this dialog, so
 * the handlers can reach back to it. The listener offers one callback that carries a suggestion
 * string and one for dismissal.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.models.realm.RNotification

class SuggestionDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HRoundedFrameLayout(context, attrs, defStyle) {

    var notification: RNotification? = null
    var listener: SuggestionDialogListener? = null

    /**
     * Nullable because findViewById assigns these only in init. Each stays null if the layout has
     * no view with that id.
     */
    internal var suggestedPersonaText: HEditText? = null
    var closeButton: HImageView? = null
    var submitButton: HButton? = null

    init {
        val resourceHelper = ContextTools.with(context)

        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.suggest_persona_dialog, this)

        closeButton = findViewById(R.id.closeButton)
        closeButton?.setOnSingleClickListener(TextEntryClickHandler(this))

        submitButton = findViewById(R.id.submitButton)
        submitButton?.setOnSingleClickListener(TextEntrySubmitHandler(this))

        suggestedPersonaText = findViewById(R.id.suggestedPersonaText)

        // The watcher is attached only after the field has been assigned. If the field is null,
        // the safe call skips attaching it.
        suggestedPersonaText?.addTextChangedListener(TextEntryWatcher(this))
    }

    interface SuggestionDialogListener {

        /**
         * Passes the suggestion as a String along with the dialog instance, so one listener can
         * serve several dialogs.
         */
        fun onPersonaSuggested(text: String, dialog: SuggestionDialog)
        fun onSuggestionDismissed(dialog: SuggestionDialog)
    }
}
