/*
 * Saves the limit-jots setting for WithinAppPushNotificationsFragment. A switch change sends the
 * new state to NotificationSync.setLimitJots, binds the request to that fragment's promises, and
 * shows its failed-to-save toast on fault.
 */
package com.hello.hello.settings.subpages.notifications;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.NotificationSync;

class LimitJotNotificationsToggle implements CompoundButton.OnCheckedChangeListener {
    final WithinAppPushNotificationsFragment fragment;

    LimitJotNotificationsToggle(WithinAppPushNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSync.setLimitJots(isChecked)
                .bindTo(fragment.getPromises())
                .addFaultCallback(fragment.saveFaultHandler);
    }
}
