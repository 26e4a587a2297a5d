/*
 * Holds one NotificationPager for the chosen NotificationGroup and mirrors its state into
 * LiveData. Until setNotificationTypeGroup runs, controller is null and the paging calls do
 * nothing except reset the count to 0. Every action and both listener callbacks end in resetState.
 * resetState copies itemCount, isLoadingMore and isLoadingStart from the pager.
 */
package com.hello.hello.notifications.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.enums.NotificationGroup
import com.hello.hello.notifications.paging.NotificationPager
import com.hello.hello.service.list.BaseListLoader
import com.hello.hello.service.list.RealmListLoader

class NotificationsViewModel : ViewModel(),
    BaseListLoader.Listener,
    RealmListLoader.ChangeListener,
    NotificationsViewContract {
    private var notificationTypeGroup: NotificationGroup? = null
    override var controller: NotificationPager? = null
        private set
    private var emptyState = MutableLiveData<Boolean>()
    private var _loadingState = MutableLiveData<Boolean>()
    /**
     * loadingState exposes emptyState, which carries the pager's isLoadingStart; _loadingState
     * holds isLoadingMore.
     */
    override val loadingState = emptyState
    override val notificationCount = MutableLiveData<Int>()

    init {
        // Seeding false, false and 0 gives observers a value before any pager exists.
        emptyState.value = false
        _loadingState.value = false
        notificationCount.value = 0
    }

    private fun updateLoadingState() {
        controller?.let {
            _loadingState.value = it.isLoadingMore
        }
    }

    private fun updateEmptyState() {
        controller?.let {
            emptyState.value = it.isLoadingStart
        }
    }

    private fun resetState() {
        // The count is the pager's loaded items, or 0 with no controller.
        notificationCount.value = controller?.itemCount ?: 0
        updateLoadingState()
        updateEmptyState()
    }

    override fun refresh() {
        controller?.loadStart()
        resetState()
    }

    override fun setNotificationTypeGroup(notificationTypeGroup: NotificationGroup) {
        this.notificationTypeGroup = notificationTypeGroup
        // The old pager is detached and unbound before it is replaced, so it stops calling back
        // into this view model.
        this.controller?.detachListener()
        this.controller?.unbind()
        this.controller = NotificationPager(notificationTypeGroup)
        // The casts pick the attachListener overload for each interface, so both the change and
        // the list-change callbacks are registered.
        this.controller?.attachListener(this as BaseListLoader.Listener)
        this.controller?.attachListener(this as RealmListLoader.ChangeListener)
    }

    override fun reload() {
        this.controller?.loadStart()
        resetState()
    }

    override fun loadNextPage() {
        this.controller?.loadMore()
        resetState()
    }

    override fun onChanged(baseManager: BaseListLoader<*>?) {
        resetState()
    }

    override fun onListChanged(baseManager: BaseListLoader<*>?) {
        resetState()
    }

    override fun onCleared() {
        super.onCleared()
        // Only the listener is detached here; the pager is not unbound.
        controller?.detachListener()
    }

}
