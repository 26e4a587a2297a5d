/*
 * Shows a rounded, themed panel that inflates the limited-to-five-personas dialog layout into
 * itself and sends taps on its close and accept buttons to one listener. Both buttons call the
 * same `onDialogAction`, so a listener cannot tell which one was pressed. The `notification`
 * property is only stored here, for the caller to set and read back.
 */
package com.hello.hello.personas

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RNotification

class PersonaDialogView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    var notification : RNotification? = null
    /**
     * Read at click time, so it can be set after construction; while it is null, button taps do
     * nothing.
     */
    var listener : Listener? = null

    init {
        cornerRadius = resources.getDimensionPixelSize(R.dimen.radius_small)
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))

        layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // Passing `this` as the root attaches the inflated layout to this view, which is why the
        // two `findViewById` calls below can find the buttons.
        LayoutInflater.from(context).inflate(R.layout.limited_to_five_personas_dialog, this)

        val closeButton = findViewById<HImageView>(com.hello.hello.R.id.closeButton)
        val acceptButton = findViewById<HButton>(com.hello.hello.R.id.acceptButton)


        // Close and accept report the same event. Any dismissal or acceptance logic belongs to the
        // listener.
        closeButton.setOnSingleClickListener {
            listener?.onDialogAction(this)
        }

        acceptButton.setOnSingleClickListener {
            listener?.onDialogAction(this)
        }

    }

    interface Listener {
        fun onDialogAction(dialog: PersonaDialogView)
    }
}
