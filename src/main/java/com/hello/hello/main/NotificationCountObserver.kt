/*
 * Path listener callback that refreshes notification badges on success. The tab layout count is
 * recomputed from the activity's connection suggestions, and the notification menu bar shows the
 * user's total unread count. Errors are only logged.
 */
package com.hello.hello.main

import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.notifications.views.NotificationMenuBarView
import com.hello.hello.service.listener.PathListener

class NotificationCountObserver(private val activity: ParentActivity) : PathListener.PathListenerCallback {

    override fun onSuccess() {
        activity.findViewById<ParentTabLayout>(R.id.parentTabLayout).updateNotificationCount(ParentActivity.getConnectionSuggestions(activity).size)
        val unreadCount = ParentActivity.getUserData(activity).totalUnreadCount
        activity.findViewById<NotificationMenuBarView>(R.id.notificationView).setCount(unreadCount, true, false)
    }

    override fun onError(fault: Fault) {
        Log.e("ParentActivity", "Notification count error", fault)
    }
}
