package com.hello.hello.registration.a_guest_mode

import android.view.View

/**
 * Forwards clicks on the triple dot to the header's listener.
 */
internal class TripleDotClickHandler(private val owner: TripleDotPostRunnable) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is read at click time, so later reassignment on the header takes effect.
        val tripleDotClickEvent = owner.owner.tripleDotClickEvent
        tripleDotClickEvent?.onTripleDotClicked()
    }
}
