/*
 * Sends a tap to the dialog listener's onNegativeClicked; does nothing without a listener.
 */
package com.hello.hello.notifications.modals.rateus

import android.view.View

internal class NegativeClickHandler(private val dialog: RateUsDialog) : (View) -> Unit {
    override
    fun invoke(view: View) {
        dialog.listener?.onNegativeClicked()
    }
}
