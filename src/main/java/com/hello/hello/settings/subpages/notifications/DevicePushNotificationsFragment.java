/*
 * Shows nine on/off switches for device push-notification preferences. Each switch is filled from
 * a UserData getter and bound to a package-private toggle listener that sends the new value
 * through NotificationSync. Cells are looked up and labelled in onCreateView. onResume asks
 * UserSync for the user's details and then calls updateSwitches, and onSetup repeats that refresh
 * only once the view is attached. updateSwitches strips every listener before applying the stored
 * values and reattaches them afterwards, so only a user tap starts a save. A failed save shows the
 * shared saveFaultHandler toast.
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
public class DevicePushNotificationsFragment extends BaseFragment {
    /**
     * Cells are assigned in onCreateView and are null until then, which is why updateSwitches must
     * not run earlier. Each cell pairs with one UserData getter in updateSwitches and one toggle
     * listener below.
     */
    private SettingsSwitchCell friendRequestsCell;
    private SettingsSwitchCell jotUpdatesCell;
    private SettingsSwitchCell newMessagesCell;
    private SettingsSwitchCell newFriendsCell;
    private SettingsSwitchCell profileViewsCell;
    private SettingsSwitchCell iceBreakerCell;
    private SettingsSwitchCell helloUpdatesCell;
    private SettingsSwitchCell communityLeadersCell;
    private SettingsSwitchCell newJotsInCommunityCell;

    /**
     * Listeners are built once per fragment instance and given this fragment, so the same object
     * is reattached on every refresh. Each one calls a different NotificationSync setter with the
     * switch's new state.
     */
    private final CompoundButton.OnCheckedChangeListener friendRequestsListener = new FriendRequestsToggle(this);

    private final CompoundButton.OnCheckedChangeListener jotUpdatesListener = new JotUpdatesToggle(this);

    /**
     * The new-messages switch reads isReceiveConnectionNotifications and its toggle calls
     * setReceiveConnections, so the cell name and the stored flag use different words.
     */
    private final CompoundButton.OnCheckedChangeListener newMessagesListener = new NewMessagesToggle(this);

    /**
     * The new-friends switch maps to friend-accept values: isReceiveFriendAcceptNotifications when
     * filled, setReceiveFriendAccepts when toggled.
     */
    private final CompoundButton.OnCheckedChangeListener newFriendsListener = new NewFriendsToggle(this);

    private final CompoundButton.OnCheckedChangeListener profileViewsListener = new ProfileViewsToggle(this);

    private final CompoundButton.OnCheckedChangeListener iceBreakerListener = new IceBreakerToggle(this);

    private final CompoundButton.OnCheckedChangeListener helloUpdatesListener = new HelloUpdatesToggle(this);

    private final CompoundButton.OnCheckedChangeListener communityLeadersListener = new CommunityLeadersToggle(this);

    private final CompoundButton.OnCheckedChangeListener newJotsInCommunityListener = new NewJotsInCommunityToggle(this);

    /**
     * Package-private so every toggle in this package can attach it to its save request. Any fault
     * from any of the nine saves shows the same short failed-to-save toast over this fragment's
     * activity.
     */
    Promise.FaultCallback saveFaultHandler = fault -> CommonUtils.showToastResource(getActivity(), R.string.failed_to_save_changes, Toast.LENGTH_SHORT);

    // Listeners are detached while the stored values are applied so that no save is triggered.
    private void updateSwitches() {
        UserData userData = UserData.getInstance();

        // All nine listeners come off first. setChecked calls the listener when the state actually
        // changes, so leaving one attached would send the stored value straight back to
        // NotificationSync as if the user had tapped it.
        friendRequestsCell.switchButton.setOnCheckedChangeListener(null);
        jotUpdatesCell.switchButton.setOnCheckedChangeListener(null);
        newMessagesCell.switchButton.setOnCheckedChangeListener(null);
        newFriendsCell.switchButton.setOnCheckedChangeListener(null);
        profileViewsCell.switchButton.setOnCheckedChangeListener(null);
        iceBreakerCell.switchButton.setOnCheckedChangeListener(null);
        helloUpdatesCell.switchButton.setOnCheckedChangeListener(null);
        communityLeadersCell.switchButton.setOnCheckedChangeListener(null);
        newJotsInCommunityCell.switchButton.setOnCheckedChangeListener(null);

        // Example: if UserData reports friend requests as true and the switch is off,
        // setChecked(true) flips it without a save because its listener was removed above.
        friendRequestsCell.switchButton.setChecked(userData.isReceiveFriendRequestNotifications());
        jotUpdatesCell.switchButton.setChecked(userData.isReceiveJotUpdateNotifications());
        newMessagesCell.switchButton.setChecked(userData.isReceiveConnectionNotifications());
        newFriendsCell.switchButton.setChecked(userData.isReceiveFriendAcceptNotifications());
        profileViewsCell.switchButton.setChecked(userData.isReceiveProfileNotifications());
        iceBreakerCell.switchButton.setChecked(userData.isReceiveIcebreakerMessages());
        helloUpdatesCell.switchButton.setChecked(userData.isReceiveHelloNetworkMessages());
        communityLeadersCell.switchButton.setChecked(userData.isReceiveCommunityLeaderNotifications());
        newJotsInCommunityCell.switchButton.setChecked(userData.isReceiveNewJotsInCommunityNotifications());

        // Reattaching must come after every setChecked. Moving any of these lines above its
        // setChecked would trigger a save for that switch on each refresh.
        friendRequestsCell.switchButton.setOnCheckedChangeListener(friendRequestsListener);
        jotUpdatesCell.switchButton.setOnCheckedChangeListener(jotUpdatesListener);
        newMessagesCell.switchButton.setOnCheckedChangeListener(newMessagesListener);
        newFriendsCell.switchButton.setOnCheckedChangeListener(newFriendsListener);
        profileViewsCell.switchButton.setOnCheckedChangeListener(profileViewsListener);
        iceBreakerCell.switchButton.setOnCheckedChangeListener(iceBreakerListener);
        helloUpdatesCell.switchButton.setOnCheckedChangeListener(helloUpdatesListener);
        communityLeadersCell.switchButton.setOnCheckedChangeListener(communityLeadersListener);
        newJotsInCommunityCell.switchButton.setOnCheckedChangeListener(newJotsInCommunityListener);
    }

    public DevicePushNotificationsFragment() {

    }

    public static DevicePushNotificationsFragment newInstance() {
        return new DevicePushNotificationsFragment();
    }

    @Override
    public void onSetup() {
        super.onSetup();

        // Cells exist only after onCreateView, so the view must be present. The attach check also
        // skips the refresh while the view is built but not yet attached; onResume refreshes in
        // any case.
        if (getView() != null && getView().isAttachedToWindow())
            updateSwitches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's returned view must be; the
        // fragment manager adds it.
        View view = inflater.inflate(R.layout.settings_device_push_notifications_fragment, container, false);
        friendRequestsCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_friend_requests);
        jotUpdatesCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_jot_updates);
        newMessagesCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_new_messages);
        newFriendsCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_new_friends);
        profileViewsCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_profile_views);
        iceBreakerCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_ice_breaker_messages);
        helloUpdatesCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_hello_update_messages);
        communityLeadersCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_community_leaders);
        newJotsInCommunityCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_new_jots_in_community);

        // Friend requests, new friends, profile views and Hello updates get only a title.
        // Subtitles are shown only on the five cells whose subtitleView is made visible here.
        friendRequestsCell.titleView.setText(R.string.push_notifications_receive_friend_request);
        newFriendsCell.titleView.setText(R.string.push_notifications_friend_request_accepted);
        profileViewsCell.titleView.setText(R.string.push_notifications_someone_views_your_profile);
        jotUpdatesCell.titleView.setText(R.string.push_notifications_jots_hearted_commented);
        jotUpdatesCell.subtitleView.setText(R.string.push_notifications_jots_hearted_commented_subtitle);
        jotUpdatesCell.subtitleView.setVisibility(View.VISIBLE);
        newMessagesCell.titleView.setText(R.string.push_notifications_someone_messages_you);
        newMessagesCell.subtitleView.setText(R.string.push_notifications_someone_messages_you_subtitle);
        newMessagesCell.subtitleView.setVisibility(View.VISIBLE);
        iceBreakerCell.titleView.setText(R.string.push_notifications_you_receive_an_icebreaker);
        iceBreakerCell.subtitleView.setText(R.string.push_notifications_you_receive_an_icebreaker_subtitle);
        iceBreakerCell.subtitleView.setVisibility(View.VISIBLE);
        helloUpdatesCell.titleView.setText(R.string.push_notifications_updates_from_hello_team);
        communityLeadersCell.titleView.setText(R.string.push_notifications_community_alerts);
        communityLeadersCell.subtitleView.setText(R.string.push_notifications_community_alerts_subtitle);
        communityLeadersCell.subtitleView.setVisibility(View.VISIBLE);
        newJotsInCommunityCell.titleView.setText(R.string.push_notifications_new_jots_in_community);
        newJotsInCommunityCell.subtitleView.setText(R.string.push_notifications_new_jots_in_community_subtitle);
        newJotsInCommunityCell.subtitleView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The details request is started but not awaited here. updateSwitches below reads whatever
        // UserData already holds, and since the cells are private and only updateSwitches sets
        // them, fetched values reach the switches only on a later refresh such as onSetup.
        UserSync.getDetails(UserData.getInstance().getUserId());

        updateSwitches();
    }
}
