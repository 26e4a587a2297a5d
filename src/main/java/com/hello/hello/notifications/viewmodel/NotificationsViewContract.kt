/*
 * Declares what a notifications screen reads from its view model (pager, count, loading LiveData)
 * and what it calls: paging, refresh, reload and group selection.
 */
package com.hello.hello.notifications.viewmodel

import androidx.lifecycle.LiveData
import com.hello.hello.enums.NotificationGroup
import com.hello.hello.notifications.paging.NotificationPager

interface NotificationsViewContract {
    val controller: NotificationPager?
    val notificationCount: LiveData<Int>
    val loadingState: LiveData<Boolean>
    fun loadNextPage()
    fun refresh()
    fun reload()
    fun setNotificationTypeGroup(notificationTypeGroup: NotificationGroup)
}
