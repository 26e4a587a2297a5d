/*
 * Handles the buttons of the friend request dialog by starting the matching friend or follow
 * request, bound to the fragment's promises and reported through the fragment's shared
 * actionCallback. Each handler reads the user from the dialog and skips the request when it is
 * null.
 */
package com.hello.hello.friends;

import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.UserSync;

class FriendRequestActionListener implements FriendRequestDialog.FriendRequestListener {

    final FriendRequestsFragment fragment;

    FriendRequestActionListener(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisitProfileClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if (user != null) {
            // The dialog is dismissed only after the profile launch starts; with no user, both
            // steps are skipped.
            fragment.startActivity(ProfileActivity.Companion.createIntent(fragment.getActivity(), user.getUserId()));
            fragment.dismissDialog();
        }
    }

    @Override
    public void onAcceptClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if (user != null) {
            // The accepted toast and the analytics event fire when the request starts, before the
            // server replies.
            CommonUtils.showToastResource(fragment.getContext(), R.string.friend_request_accepted, Toast.LENGTH_SHORT);
            AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB);
            FriendSync.addFriend(user.getUserId())
                    .bindTo(fragment.getPromises())
                    .addResultCallback(fragment.actionCallback);
        }
        // Closes the dialog right away, even without a user; the callback's later dismissDialog
        // then does nothing because the fragment's dialog field is already null.
        fragment.dismissDialog();
    }

    @Override
    public void onFollowClicked(FriendRequestDialog dialog) {
        // Buttons stay disabled until actionCallback re-enables them, which blocks a second tap
        // while the request runs.
        dialog.setButtonsEnabled(false);
        RUser user = dialog.getUser();
        if (user != null) {
            // Toggles: a user already followed is unfollowed, any other user is followed.
            if (user.isFollowedByMe()) {
                UserSync.unfollow(user.getUserId())
                        .bindTo(fragment.getPromises())
                        .addResultCallback(fragment.actionCallback);
            } else {
                UserSync.follow(user.getUserId())
                        .bindTo(fragment.getPromises())
                        .addResultCallback(fragment.actionCallback);
            }
        }
    }

    @Override
    public void onIgnoreClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if (user != null) {
            AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB);
            // The dialog stays open here and is closed by actionCallback once the delete succeeds.
            FriendSync.deleteFriend(user.getUserId())
                    .bindTo(fragment.getPromises())
                    .addResultCallback(fragment.actionCallback);
        }
    }

    @Override
    public void onCloseClicked(FriendRequestDialog dialog) {
        fragment.dismissDialog();
    }
}
