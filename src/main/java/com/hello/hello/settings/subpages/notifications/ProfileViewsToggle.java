/*
 * Saves the profile-view notification preference. A switch change sends its state to
 * NotificationSync.setReceiveProfiles, binds the request to the owning fragment's promises, and
 * attaches the fragment's failed-to-save handler for any fault.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class ProfileViewsToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    ProfileViewsToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync
                .setReceiveProfiles(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
