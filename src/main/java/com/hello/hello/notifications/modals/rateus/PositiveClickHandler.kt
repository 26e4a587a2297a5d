/*
 * Sends a tap to the dialog listener's onPositiveClicked; does nothing without a listener.
 */
package com.hello.hello.notifications.modals.rateus

import android.view.View

internal class PositiveClickHandler(private val dialog: RateUsDialog) : (View) -> Unit {
    override
    fun invoke(view: View) {
        dialog.listener?.onPositiveClicked()
    }
}
