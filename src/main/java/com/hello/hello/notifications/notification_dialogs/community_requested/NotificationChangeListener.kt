/*
 * Realm listener that, on each change to the watched notification, makes the activity's pager
 * adapter refresh its pages.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import com.hello.hello.models.realm.RNotification
import io.realm.RealmChangeListener

internal class NotificationChangeListener(private val activity: CommunityRequestCardActivity) : RealmChangeListener<RNotification> {
    override fun onChange(t: RNotification) {
        activity.pagerAdapter.notifyDataSetChanged()
    }
}
