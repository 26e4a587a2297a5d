/*
 * Sends a tap to onVisitCommunityClicked with the dialog and the bound notification's contentId,
 * or null when no notification is set.
 */
package com.hello.hello.notifications.notification_dialogs

import android.view.View

internal class ContentClickHandler(private val dialog: PersonaCommunityUpdateDialog) : (View) -> Unit {
    override
    fun invoke(view: View) {
        val notification = dialog.notification
        dialog.listener?.onVisitCommunityClicked(dialog, notification?.contentId)
    }
}
