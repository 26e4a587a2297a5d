/*
 * Supplies the two notification settings pages and their tab titles to the pager in
 * ControlNotificationsFragment. Each page fragment is created on its first request and cached in
 * the host's fields, so later requests for the same position return that same instance.
 */
package com.hello.hello.settings.subpages;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.R;
import com.hello.hello.settings.subpages.notifications.DevicePushNotificationsFragment;
import com.hello.hello.settings.subpages.notifications.WithinAppPushNotificationsFragment;

class ControlPagerAdapter extends FragmentStatePagerAdapter {
    final ControlNotificationsFragment host;

    ControlPagerAdapter(ControlNotificationsFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the device push page and 1 is the within-app page. getCount limits
        // positions to these two, so the pager does not reach the null fallback.
        switch (position) {
            case 0:
                if (host.pushFragment == null) {
                    host.pushFragment = DevicePushNotificationsFragment.newInstance();
                }
                return host.pushFragment;
            case 1:
                if (host.inAppFragment == null) {
                    host.inAppFragment = WithinAppPushNotificationsFragment.newInstance();
                }
                return host.inAppFragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return host.getString(R.string.settings_control_notifications_device_push);
            case 1:
                return host.getString(R.string.settings_control_notifications_within_app);
        }
        return null;
    }

    /**
     * Must stay in step with the cases handled in getItem and getPageTitle.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
