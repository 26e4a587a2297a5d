/*
 * Builds a rounded card in the view background colour that fills its parent's width, sizes its
 * height to its content, and takes that content from the why_five_personas_dialog layout. The
 * close and accept buttons both call the same listener callback. The owner therefore cannot tell
 * which button was pressed and only learns that the prompt should close.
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
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.models.realm.RNotification

class PromptDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HRoundedFrameLayout(context, attrs, defStyle) {

    var notification: RNotification? = null
    var listener: PromptDialogListener? = null

    init {
        val resourceHelper = ContextTools.with(context)

        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        // These are FrameLayout params, so they suit a FrameLayout parent. Width fills the parent
        // while height follows the inflated content.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.why_five_personas_dialog, this)
        // With no listener set, a tap on either button does nothing.
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener{ listener?.onPromptDismissed(this) }
        findViewById<HButton>(R.id.acceptButton).setOnSingleClickListener{ listener?.onPromptDismissed(this) }
    }

    interface PromptDialogListener {

        fun onPromptDismissed(dialog: PromptDialog)
    }
}
