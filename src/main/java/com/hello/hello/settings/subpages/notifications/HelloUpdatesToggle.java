/*
 * Saves the preference for Hello network messages. A switch change calls
 * NotificationSync.setReceiveHelloMessages with the new state, binds the request to the fragment's
 * promises, and shows the shared save-failure toast if it faults.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class HelloUpdatesToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    HelloUpdatesToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync.setReceiveHelloMessages(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
