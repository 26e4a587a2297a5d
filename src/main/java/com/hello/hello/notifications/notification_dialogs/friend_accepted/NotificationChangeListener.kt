package com.hello.hello.notifications.notification_dialogs.friend_accepted

import com.hello.hello.models.realm.RNotification
import io.realm.RealmChangeListener

/**
 * A [RealmChangeListener] for a [RNotification].
 */
internal class NotificationChangeListener
/**
 * @param activity Instance of [FriendAcceptedCardActivity] this class works with.
 */
(private val activity: FriendAcceptedCardActivity) : RealmChangeListener<RNotification> {

    // This listener is only registered in onResume, when notification is non-null. By then the
    // adapter has already been assigned.
    override fun onChange(notification: RNotification) {
        // Rebinding the pager refreshes the dialog with the updated RNotification.
        FriendAcceptedCardActivity.getPagerAdapter(activity).notifyDataSetChanged()
    }
}
