/*
 * Saves the community-leader notification preference. When the switch changes, its new state goes
 * to NotificationSync.setReceiveCommunityLeader, the request is bound to the owning fragment's
 * promises, and a failure triggers the fragment's shared save-failure toast.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class CommunityLeadersToggle implements CompoundButton.OnCheckedChangeListener {
    final DevicePushNotificationsFragment fragment;

    CommunityLeadersToggle(DevicePushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync.setReceiveCommunityLeader(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
