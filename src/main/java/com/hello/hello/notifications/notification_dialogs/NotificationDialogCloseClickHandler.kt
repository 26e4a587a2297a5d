/*
 * Forwards a click to the dialog listener's onCloseClicked; nothing happens while no listener is
 * set.
 */
package com.hello.hello.notifications.notification_dialogs

import android.view.View

internal class NotificationDialogCloseClickHandler(private val dialog: PersonaUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.listener?.onCloseClicked(dialog)
    }
}
