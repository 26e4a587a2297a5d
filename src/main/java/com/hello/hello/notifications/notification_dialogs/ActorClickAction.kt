/*
 * Click callback that asks the profile-visit dialog's listener, if set, to explore the
 * notification's actor.
 */
package com.hello.hello.notifications.notification_dialogs

import android.view.View

class ActorClickAction(private val dialog: ProfileVisitDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.listener?.onExplore(dialog, dialog.notification?.actorId)
    }
}
