/*
 * Saves the preference for new jots in a community. Each switch change calls
 * NotificationSync.setReceiveCommunityJots with the new state, binds it to the fragment's
 * promises, and reports failure through the fragment's toast handler.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class NewJotsInCommunityToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    NewJotsInCommunityToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync.setReceiveCommunityJots(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
