/*
 * When Realm reports a change to the current user's record, this rebinds the self views and
 * recomputes compatibility against the activity's friend user.
 */
package com.hello.hello.connections.connection_report

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

internal class SelfChangeListener(val activity: ConnectionReportActivity) : RealmChangeListener<RUser?> {
    override fun onChange(self: RUser?) {
        activity.bindSelf(self)
        activity.bindCompatibility(self, activity.friendUser)
    }
}
