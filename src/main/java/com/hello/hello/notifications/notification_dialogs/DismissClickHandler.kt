package com.hello.hello.notifications.notification_dialogs

import android.view.View

internal class DismissClickHandler(private val dialog: PersonaCommunityUpdateDialog) : (View) -> Unit {
    override
    fun invoke(view: View) {
        // Reports onCloseClicked with the dialog; nothing happens while no listener is set.
        dialog.listener?.onCloseClicked(dialog)
    }
}
