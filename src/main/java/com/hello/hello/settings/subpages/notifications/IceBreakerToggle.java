/*
 * Saves the icebreaker notification preference. The switch's new state is passed to
 * NotificationSync.setReceiveIcebreakers, the request is bound to the owning fragment's promises,
 * and any fault shows the fragment's failed-to-save toast.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class IceBreakerToggle implements CompoundButton.OnCheckedChangeListener{
    final DevicePushNotificationsFragment fragment;

    IceBreakerToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync.setReceiveIcebreakers(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
