/*
 * Saves the friend-accept notification preference behind the new-friends switch. The checked state
 * goes to NotificationSync.setReceiveFriendAccepts, the request is bound to the fragment's
 * promises, and faults show the shared toast.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class NewFriendsToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    NewFriendsToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync
                .setReceiveFriendAccepts(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
