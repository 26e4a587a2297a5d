/*
 * When Realm reports a change to the friend's record, this rebinds the friend's views and
 * recomputes the compatibility section using the activity's current self user.
 */
package com.hello.hello.connections.connection_report

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

internal class FriendChangeListener(val activity: ConnectionReportActivity) : RealmChangeListener<RUser?> {
    override fun onChange(friend: RUser?) {
        activity.bindFriend(friend)
        activity.bindCompatibility(activity.selfUser, friend)
    }
}
