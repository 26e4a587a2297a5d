/*
 * Reacts to the friend-request dialog's buttons. Visit opens the user's profile and dismisses the
 * dialog, accept sends a friend add, follow toggles the follow state, ignore calls
 * FriendSync.deleteFriend, and close dismisses. Each network call is bound to the fragment's
 * promises and reports to fragment.promiseListener. The user comes from the dialog; with a null
 * user, visit, accept and ignore do nothing, and follow only disables the buttons.
 */
package com.hello.hello.notifications.fragment;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.UserSync;

class UserCardListener implements FriendRequestDialog.FriendRequestListener {

    final NotificationsBaseFragment fragment;

    UserCardListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisitProfileClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if(user != null) {
            fragment.startActivity(ProfileActivity.Companion.createIntent(fragment.getActivity(), user.getUserId()));
            // The profile is started before the dialog is dismissed, and fragment.dialog keeps its
            // reference.
            fragment.dialog.dismiss();
        }
    }

    @Override
    public void onAcceptClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if(user != null) {
            // The accepted toast shows before the request is sent, and the dialog stays in its
            // loading state until the callback answers.
            CommonUtils.showToastResource(fragment.getContext(), R.string.friend_request_accepted, 0);
            fragment.notificationDialog.showLoading();
            // Accept is logged as logFriendRequestSent with the NOTIFICATIONS_CARD source.
            AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.NOTIFICATIONS_CARD);
            FriendSync.addFriend(user.getUserId())
                    .bindTo(fragment.getPromises())
                    .addResultCallback(fragment.promiseListener);
        }
    }

    @Override
    public void onFollowClicked(FriendRequestDialog dialog) {
        // Buttons are disabled before the user is checked; with a null user they stay disabled.
        dialog.setButtonsEnabled(false);

        RUser user = dialog.getUser();
        if(user != null) {
            // Logs the state after the toggle: a user already followed logs false and is then
            // unfollowed.
            AnalyticsEvents.UserActionEvents.logUserFollowedChanged(!user.isFollowedByMe(), AnalyticsEvents.ScreenSource.NOTIFICATION);
            if(user.isFollowedByMe()) {
                UserSync.unfollow(user.getUserId())
                        .bindTo(fragment.getPromises())
                        .addResultCallback(fragment.promiseListener);

            } else {
                UserSync.follow(user.getUserId())
                        .bindTo(fragment.getPromises())
                        .addResultCallback(fragment.promiseListener);
            }
        }
    }

    @Override
    public void onIgnoreClicked(FriendRequestDialog dialog) {
        RUser user = dialog.getUser();
        if(user != null) {
            // Ignore is logged with the NOTIFICATIONS_CARD source before deleteFriend is called.
            AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.NOTIFICATIONS_CARD);
            FriendSync.deleteFriend(user.getUserId())
                    .bindTo(fragment.getPromises())
                    .addResultCallback(fragment.promiseListener);
        }
    }

    @Override
    public void onCloseClicked(FriendRequestDialog dialog) {
        // Expects fragment.dialog to be set, as the FRIEND_REQUEST click does before showing this
        // dialog.
        fragment.dialog.dismiss();
    }
}
