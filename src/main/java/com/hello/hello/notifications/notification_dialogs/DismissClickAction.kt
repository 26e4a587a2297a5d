/*
 * Click callback that tells the profile-visit dialog's listener, if one is set, to close it.
 */
package com.hello.hello.notifications.notification_dialogs

import android.view.View

class DismissClickAction(private val dialog: ProfileVisitDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.listener?.onClose(dialog)
    }
}
