/*
 * Shows one switch for limiting jot notifications, filled from UserData.isLimitJotNotifications
 * and saved through LimitJotNotificationsToggle. It follows the same cycle as the device
 * notifications screen: onCreateView finds and labels the cell, onResume starts a UserSync details
 * request and refreshes the switch, and onSetup refreshes it only once the view is attached.
 */
package com.hello.hello.settings.subpages.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.cells.SettingsSwitchCell;

/**
 * A {@link Fragment} showing a series of on/off buttons that pertain to app-wide notification preferences.
 */
public class WithinAppPushNotificationsFragment extends BaseFragment {
    private SettingsSwitchCell limitJotCell;

    private final CompoundButton.OnCheckedChangeListener limitJotListener = new LimitJotNotificationsToggle(this);

    /**
     * Package-private so LimitJotNotificationsToggle can attach it to its save request. A failed
     * save shows a short failed-to-save toast.
     */
    Promise.FaultCallback saveFaultHandler = fault -> CommonUtils.showToastResource(getActivity(), R.string.failed_to_save_changes, Toast.LENGTH_SHORT);

    // The listener is detached while the stored value is applied so that no save is triggered.
    private void updateSwitches() {
        UserData userData = UserData.getInstance();

        // setChecked would otherwise call the listener whenever the state flips, turning every
        // refresh into a save.
        limitJotCell.switchButton.setOnCheckedChangeListener(null);

        limitJotCell.switchButton.setChecked(userData.isLimitJotNotifications());

        limitJotCell.switchButton.setOnCheckedChangeListener(limitJotListener);
    }

    public WithinAppPushNotificationsFragment() {

    }

    public static WithinAppPushNotificationsFragment newInstance() {
        return new WithinAppPushNotificationsFragment();
    }

    @Override
    public void onSetup() {
        super.onSetup();

        // limitJotCell is null until onCreateView runs, so the refresh waits for an attached view.
        if (getView() != null && getView().isAttachedToWindow())
            updateSwitches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_within_app_push_notifications_fragment, container, false);
        limitJotCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_limit_jot_notifications);

        limitJotCell.titleView.setText(R.string.push_notifications_limit_jot_notifications);
        limitJotCell.subtitleView.setText(R.string.push_notifications_limit_jot_notifications_subtitle);
        limitJotCell.subtitleView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Not awaited: the switch below is set from UserData as it stands at this moment.
        UserSync.getDetails(UserData.getInstance().getUserId());

        updateSwitches();
    }
}
