/*
 * Turns each button of the incoming-request dialog into a sync call bound to the activity's
 * promise tracker. For every action it attaches the presenter's shared success callback for that
 * action and the shared error callback. Success callbacks close the dialog, and the error callback
 * re-enables its buttons. Visit profile and close only dismiss the dialog.
 */
package com.hello.hello.friends.friend_card

import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync

/**
 * Handles the buttons of the friend request dialog shown by a [FriendCardPresenter].
 */
class FriendDialogListener internal constructor(private val presenter: FriendCardPresenter) :
    FriendRequestDialog.FriendRequestListener {
    override fun onVisitProfileClicked(view: FriendRequestDialog) {
        presenter.hideDialog()
    }

    override fun onAcceptClicked(view: FriendRequestDialog) {
        val user = view.user
        if (user != null) {
            AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB)
            // Accepting sends the same add-friend call that sends a request, which completes the
            // pending incoming one.
            val promise = FriendSync.addFriend(user.userId).bindTo(presenter.activity.promiseTracker)
            promise.addSuccessCallback(presenter.acceptCallback)
            promise.addFaultCallback(presenter.errorCallback)
        }
    }

    override fun onFollowClicked(view: FriendRequestDialog) {
        // The buttons are disabled before the request is sent, so repeated taps start nothing.
        // ActionErrorCallback re-enables them on failure, and a success closes the dialog.
        view.setButtonsEnabled(false)
        val user = view.user
        if (user != null) {
            // Follow works as a toggle: a user who is already followed is unfollowed.
            if (user.isFollowedByMe) {
                val promise = UserSync.unfollow(user.userId).bindTo(presenter.activity.promiseTracker)
                promise.addSuccessCallback(presenter.unfollowCallback)
                promise.addFaultCallback(presenter.errorCallback)
            } else {
                val promise = UserSync.follow(user.userId).bindTo(presenter.activity.promiseTracker)
                promise.addSuccessCallback(presenter.followCallback)
                promise.addFaultCallback(presenter.errorCallback)
            }
        }
    }

    override fun onIgnoreClicked(view: FriendRequestDialog) {
        val user = view.user
        if (user != null) {
            AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB)
            // Ignoring uses the same delete call that cancels an outgoing request on the card.
            val promise = FriendSync.deleteFriend(user.userId).bindTo(presenter.activity.promiseTracker)
            promise.addSuccessCallback(presenter.declineCallback)
            promise.addFaultCallback(presenter.errorCallback)
        }
    }

    override fun onCloseClicked(view: FriendRequestDialog) {
        presenter.hideDialog()
    }

}
