/*
 * Forwards a click to the dialog listener's onVisitJotClicked with the notification's contentId,
 * or null when no notification is set.
 */
package com.hello.hello.notifications.notification_dialogs

import android.view.View

internal class NotificationContentClickHandler(private val dialog: PersonaUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.listener?.onVisitJotClicked(dialog, dialog.notification?.contentId)
    }
}
