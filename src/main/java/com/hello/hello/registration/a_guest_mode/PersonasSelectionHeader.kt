/*
 * Inflates the persona selection header and wires its triple-dot image so that taps reach whatever
 * TripleDotListener tripleDotClickEvent holds. The list adapter sets itself as that listener.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.helpers.themed.HImageView

class PersonasSelectionHeader : ConstraintLayout {

    interface TripleDotListener {
        fun onTripleDotClicked()
    }

    var tripleDotClickEvent: TripleDotListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.registration_personas_selection_header, this)

        val view = findViewById<HImageView>(R.id.triple_dot)

        // Posting defers the click wiring until the view's message queue runs it. The listener is
        // read on each click, so it may be set after construction.
        view.post(TripleDotPostRunnable(this))
    }
}
