/*
 * Saves the preference for updates on the user's jots. Each toggle calls
 * NotificationSync.setReceiveJotUpdates with the checked state, binds the request to the
 * fragment's promises, and attaches the fragment's save-failure handler.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class JotUpdatesToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    JotUpdatesToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync
                .setReceiveJotUpdates(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
