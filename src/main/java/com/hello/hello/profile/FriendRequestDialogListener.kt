/*
 * Carries out the buttons of a friend request dialog shown over a ProfileActionBar. Accept, ignore
 * and follow each start a FriendSync or UserSync call for the dialog's user, bind it to the
 * activity's promise tracker and attach a success callback and failureCallback, all taken from the
 * action bar. Visit-profile and close only dismiss the dialog. Each action that needs the user
 * does nothing when view.user is null.
 */
package com.hello.hello.profile

import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync

/**
 * FriendRequestDialogListener is the concrete implementation or the logic that acts upon when the different
 * actions of the FriendRequestDialog are ran. This logic encapsulates the SyncMethods and their
 * promises and the flow of it.
 */
class FriendRequestDialogListener
/**
 * Constructor.
 *
 * @param actionBar the actionBar in which to run the logic into.
 */
(private val actionBar: ProfileActionBar) : FriendRequestDialog.FriendRequestListener {

    override fun onVisitProfileClicked(view: FriendRequestDialog) = actionBar.dismissDialog()

    override fun onAcceptClicked(view: FriendRequestDialog) {
        val user = view.user
        if (user != null) {
            AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB)

            // Accepting is done by adding the request's sender as a friend. The dialog is
            // dismissed only later, in friendRequestAcceptedCallback.
            val promise = FriendSync.addFriend(user.userId)
                    .bindTo(actionBar.activity?.promiseTracker)
            promise.addSuccessCallback(actionBar.friendRequestAcceptedCallback)
            promise.addFaultCallback(actionBar.failureCallback)
        }
    }

    override fun onFollowClicked(view: FriendRequestDialog) {
        // Buttons are disabled before the request starts. Nothing in this method enables them
        // again, including when the user is null.
        view.setButtonsEnabled(false)
        val user = view.user
        if (user != null) {
            // Follow toggles: a user already followed by me is unfollowed, any other user is
            // followed.
            if (user.isFollowedByMe) {
                val promise = UserSync.unfollow(user.userId)
                        .bindTo(actionBar.activity?.promiseTracker)
                promise.addSuccessCallback(actionBar.userUnfollowedCallback)
                promise.addFaultCallback(actionBar.failureCallback)
            } else {
                val promise = UserSync.follow(user.userId)
                        .bindTo(actionBar.activity?.promiseTracker)
                promise.addSuccessCallback(actionBar.userFollowedCallback)
                promise.addFaultCallback(actionBar.failureCallback)
            }
        }
    }

    override fun onIgnoreClicked(view: FriendRequestDialog) {
        val user = view.user

        if (user != null) {
            AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB)
            // Ignoring a request is done by deleting the friendship with that user.
            val promise = FriendSync.deleteFriend(user.userId)
                    .bindTo(actionBar.activity?.promiseTracker)
            promise.addSuccessCallback(actionBar.friendRequestDeclinedCallback)
            promise.addFaultCallback(actionBar.failureCallback)
        }
    }

    override fun onCloseClicked(view: FriendRequestDialog) {
        actionBar.dismissDialog()
    }
}
