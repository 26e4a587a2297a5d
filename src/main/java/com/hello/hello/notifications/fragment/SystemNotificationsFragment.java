/*
 * Shows system notifications by giving the shared notifications screen the SYSTEM group and a
 * notification id to open. The group is set in onCreate, before the base class first uses it when
 * the screen becomes visible. Mark-all is enabled once the view and its header label exist.
 */
package com.hello.hello.notifications.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.notifications.viewmodel.NotificationsViewContract;
import com.hello.hello.notifications.viewmodel.NotificationsViewModel;

public class SystemNotificationsFragment extends NotificationsBaseFragment {
    /**
     * Stores the id under "notification_id" so markVisible can open it from the first loaded
     * items.
     */
    public static SystemNotificationsFragment newInstance(String notificationId) {
        SystemNotificationsFragment fragment = new SystemNotificationsFragment();
        Bundle args = new Bundle();
        args.putString("notification_id", notificationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NotificationsViewContract createViewModel() {
        return ViewModelProviders.of(this).get(NotificationsViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before markVisible, which passes this group to the view model.
        setType(NotificationGroup.SYSTEM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMarkAllEnabled(true);
    }
}
