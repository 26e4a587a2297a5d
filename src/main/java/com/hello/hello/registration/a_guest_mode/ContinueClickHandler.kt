/*
 * Serves as a click lambda that hands the dialog to its listener's onAccepted, and does nothing
 * when no listener is set.
 */
package com.hello.hello.registration.a_guest_mode

import android.view.View

class ContinueClickHandler internal constructor(private val guestModeView: MaturePersonaDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(v: View) {
        guestModeView.listener?.onAccepted(guestModeView)
    }
}
