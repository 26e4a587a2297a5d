/*
 * Saves the connection notification preference behind the new-messages switch. The checked state
 * goes to NotificationSync.setReceiveConnections, the request is bound to the fragment's promises,
 * and a failed save shows the shared toast.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class NewMessagesToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    NewMessagesToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync
                .setReceiveConnections(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
