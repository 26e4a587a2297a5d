/*
 * Saves the friend-request notification preference. Each change of the switch sends its checked
 * state to NotificationSync.setReceiveFriendRequests, ties the request to the fragment's promises,
 * and reports a failed save through the fragment's toast handler.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class FriendRequestsToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    FriendRequestsToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync
                .setReceiveFriendRequests(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
