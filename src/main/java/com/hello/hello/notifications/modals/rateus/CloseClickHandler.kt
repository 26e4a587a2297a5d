/*
 * Sends a tap to the dialog listener's onCloseClicked with the dialog; does nothing without a
 * listener.
 */
package com.hello.hello.notifications.modals.rateus

import android.view.View

internal class CloseClickHandler(private val dialog: RateUsDialog) : (View) -> Unit {
    override
    fun invoke(view: View) {
        dialog.listener?.onCloseClicked(dialog)
    }
}
