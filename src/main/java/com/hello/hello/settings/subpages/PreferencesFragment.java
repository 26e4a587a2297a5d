/*
 * Binds the preferences screen's switch cells to user settings. Local values held in
 * UserPreferences (sound, location tracking, camera roll, high-res images, graphic level map) are
 * written directly. Account values (newsletter, mature content, fofJots and countryJots limits) go
 * through UserSync via the SwitchChangeListener classes, whose faults show saveFailureHandler's
 * toast. onCreateView finds the cells, titles them and attaches listeners, and refreshViews copies
 * stored values back into the switches on setup and on every resume. The save-to-camera-roll
 * switch passes through a one-time explanation dialog and a storage permission request before its
 * value is stored.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.ColorTheme;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.cells.SettingsArrowCell;
import com.hello.hello.settings.cells.SettingsSwitchCell;

/**
 * A fragment for editing the user's app preferences.
 */
public class PreferencesFragment extends BaseFragment {
    private SettingsSwitchCell soundCell;
    private SettingsSwitchCell trackLocationCell;
    private SettingsSwitchCell saveToCameraRollCell;
    private SettingsSwitchCell newsletterCell;
    private SettingsSwitchCell matureContentCell;
    private SettingsSwitchCell fofJotsCell;
    private SettingsSwitchCell countryJotsCell;
    private SettingsSwitchCell highResCell;
    private SettingsArrowCell colorSelectionCell;
    private SettingsSwitchCell graphicLevelMapCell;
    /**
     * Minimum user level at which the color theme cell is shown. For example, a level-1 user gets
     * the cell set to GONE, while a level-2 user sees it with its subtitle and click handler.
     */
    private final int themeLevel = 2;

    /**
     * Logs a theme visit carrying the current theme's name, then pushes the theme selection screen
     * onto the activity.
     */
    private final View.OnClickListener themeClickListener = v -> {
        ThemeColors theme = ThemeColors.getInstance(getActivity());
        AnalyticsEvents.SettingsEvents.logThemeSelection(AnalyticsEvents.SettingsEvents.ThemeType.Visit, "AppTheme", getResources().getString(theme.getThemeType().getStringRes()));
        ((BaseActivity) getActivity()).addFragment(ColorThemeSelectionFragment.newInstance());
    };

    /**
     * These local preferences write straight to UserPreferences and have no fault handling here.
     */
    private final CompoundButton.OnCheckedChangeListener soundChangeListener = (buttonView, isChecked) -> UserPreferences.getInstance().setSound(isChecked);

    private final CompoundButton.OnCheckedChangeListener trackLocationListener = (buttonView, isChecked) -> UserPreferences.getInstance().setTrackLocation(isChecked);

    /**
     * Asks only once. If storage permission is already granted or the dialog was seen before, the
     * change goes straight to applyCameraRoll. Otherwise the seen flag is set before the dialog
     * shows, so later toggles skip the dialog even if this one is dismissed.
     */
    private final CompoundButton.OnCheckedChangeListener cameraRollListener = (buttonView, isChecked) -> {
        if (PermissionUtils.hasStoragePermission(getActivity()) ||
                UserData.getInstance().isSeenSaveToCameraPermission()) {
            applyCameraRoll(isChecked);
        } else {
            UserData.getInstance().setSeenSaveToCameraPermission(true);
            androidx.appcompat.app.AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
            builder.setTitle(R.string.preferences_save_to_camera_roll);
            builder.setMessage(R.string.preferences_save_to_camera_roll_dialog_message);
            builder.setPositiveButton(R.string.common_yes, (dialog, which) -> {
                AnalyticsEvents.PhotoEvents.logCameraRollChoice(true);
                // Passes the toggled value on, so choosing Yes after switching on still depends on
                // the OS permission being granted.
                applyCameraRoll(isChecked);
            });
            builder.setNegativeButton(R.string.common_no, (dialog, which) -> {
                AnalyticsEvents.PhotoEvents.logCameraRollChoice(false);
                // Stores false and unticks the switch; setCameraRollChecked detaches this listener
                // while doing so, so the change does not loop back here.
                setCameraRollChecked(false);
            });
            builder.show();
        }
    };

    /**
     * These four send account settings through UserSync rather than writing UserPreferences
     * locally.
     */
    private final CompoundButton.OnCheckedChangeListener newsletterListener = new SwitchChangeListenerD(this);
    private final CompoundButton.OnCheckedChangeListener matureContentListener = new SwitchChangeListenerA(this);
    private final CompoundButton.OnCheckedChangeListener fofJotsListener = new SwitchChangeListenerB(this);
    private final CompoundButton.OnCheckedChangeListener countryJotsListener = new SwitchChangeListenerC(this);

    private final CompoundButton.OnCheckedChangeListener highResListener =
            (buttonView, isChecked) -> UserPreferences.getInstance().setShowHighResImages(isChecked);

    private final CompoundButton.OnCheckedChangeListener graphicLevelMapListener =
            (buttonView, isChecked) -> UserPreferences.getInstance().setShowGraphicLevelMap(isChecked);

    /**
     * This listener handles faults during the save operations by showing a toast.
     */
    final Promise.FaultCallback saveFailureHandler = fault -> CommonUtils.showToastResource(getActivity(), R.string.failed_to_save_changes, Toast.LENGTH_SHORT);

    /**
     * Copies the stored values into the switches. It is called from both onSetup and onResume, and
     * the getView() guard covers calls made before the cells are found.
     */
    private void refreshViews() {
        if (getView() == null) {
            return; // This is required to avoid setting the fields before views are initialized.
        }

        UserPreferences preferences = UserPreferences.getInstance();
        UserData userData = UserData.getInstance();

        soundCell.switchButton.setCheckedSafe(UserPreferences.getInstance().isSound());
        trackLocationCell.switchButton.setCheckedSafe(preferences.isTrackLocation());
        saveToCameraRollCell.switchButton.setCheckedSafe(preferences.isSaveToCameraRoll());
        // The newsletter value and the next three come from UserData; the rest come from
        // UserPreferences.
        newsletterCell.switchButton.setCheckedSafe(userData.isReceiveNewsLetter());

        // Simple Switch toggles.
        matureContentCell.switchButton.setCheckedSafe(userData.isAllowMatureContent());
        fofJotsCell.switchButton.setCheckedSafe(userData.isLimitFOFJots());
        countryJotsCell.switchButton.setCheckedSafe(userData.isLimitNetworkToMyCountry());
        highResCell.switchButton.setCheckedSafe(preferences.isShowHighResImages());
        graphicLevelMapCell.switchButton.setCheckedSafe(preferences.isShowGraphicLevelMap());
    }

    public static PreferencesFragment newInstance() {
        return new PreferencesFragment();
    }

    @Override
    public void onSetup() {
        super.onSetup();
        refreshViews();
    }

    /**
     * Check with an OS-level prompt for a storage permission before setting the save-to-camera-roll flag.
     *
     * @param checked whether the save-to-camera-roll toggle is checked
     */
    public void applyCameraRoll(boolean checked) {
        // The request runs even when the switch is being turned off. For example, checked=false
        // stores false whether the promise succeeds or faults, while checked=true is stored as
        // true only on success.
        Promise<Void> promise = PermissionUtils
                .requestStoragePermission(getActivity()).bindTo(getPromises());
        promise.addSuccessCallback(r -> setCameraRollChecked(checked));
        promise.addFaultCallback(f -> setCameraRollChecked(false));
    }

    /**
     * Apply the desired state of the save-to-camera-roll toggle switch.
     *
     * @param checked whether the save-to-camera-roll switch is turned on or off
     */
    public void setCameraRollChecked(boolean checked) {
        UserPreferences.getInstance().setSaveToCameraRoll(checked);
        // The listener is detached around setChecked because setChecked fires
        // OnCheckedChangeListener on a state change. Without this, cameraRollListener would run
        // again and start another dialog or permission request.
        saveToCameraRollCell.switchButton.setOnCheckedChangeListener(null);
        saveToCameraRollCell.switchButton.setChecked(checked);
        saveToCameraRollCell.switchButton.setOnCheckedChangeListener(cameraRollListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.preferences_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_preferences_fragment, container, false);

        colorSelectionCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_color_selection);
        soundCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_sound);
        trackLocationCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_track_location);
        saveToCameraRollCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_save_to_camera_roll);
        newsletterCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_receive_email_newsletter);
        matureContentCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_allow_mature_content);
        fofJotsCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_limit_fof_jots);
        countryJotsCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_limit_to_user_country_jots);
        highResCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_show_high_res_images);
        graphicLevelMapCell = (SettingsSwitchCell) view.findViewById(R.id.settings_fragment_use_graphic_level_map);

        soundCell.titleView.setText(R.string.preferences_sound);
        trackLocationCell.titleView.setText(R.string.preferences_track_location);
        saveToCameraRollCell.titleView.setText(R.string.preferences_save_to_camera_roll);
        newsletterCell.titleView.setText(R.string.preferences_receive_email_newsletter);
        matureContentCell.titleView.setText(R.string.preferences_allow_mature_content);

        fofJotsCell.titleView.setText(R.string.preferences_allow_fof_jots);
        // Only these two cells use a subtitle, so it is made visible explicitly.
        fofJotsCell.subtitleView.setText(R.string.preferences_allow_fof_jots_detail);
        fofJotsCell.subtitleView.setVisibility(View.VISIBLE);

        countryJotsCell.titleView.setText(R.string.preferences_allow_my_country_jots_header);
        countryJotsCell.subtitleView.setText(R.string.preferences_allow_my_country_jots_sub_header);
        countryJotsCell.subtitleView.setVisibility(View.VISIBLE);

        highResCell.titleView.setText(R.string.preferences_show_hi_res_images);
        graphicLevelMapCell.titleView.setText(R.string.preferences_use_graphic_level_map);

        // Set up switch change listeners
        soundCell.switchButton.setOnCheckedChangeListener(soundChangeListener);
        trackLocationCell.switchButton.setOnCheckedChangeListener(trackLocationListener);
        saveToCameraRollCell.switchButton.setOnCheckedChangeListener(cameraRollListener);
        newsletterCell.switchButton.setOnCheckedChangeListener(newsletterListener);
        matureContentCell.switchButton.setOnCheckedChangeListener(matureContentListener);
        fofJotsCell.switchButton.setOnCheckedChangeListener(fofJotsListener);
        countryJotsCell.switchButton.setOnCheckedChangeListener(countryJotsListener);
        highResCell.switchButton.setOnCheckedChangeListener(highResListener);
        graphicLevelMapCell.switchButton.setOnCheckedChangeListener(graphicLevelMapListener);

        if (UserData.getInstance().getLevel() >= themeLevel) {
            colorSelectionCell.titleView.setText(R.string.preferences_color_theme);
            // A random theme shows the shuffle label instead of the stored theme's name.
            if (UserData.getInstance().isRandomTheme()) {
                colorSelectionCell.subtitleView.setText(ColorTheme.SHUFFLE.getStringRes());
            } else {
                colorSelectionCell.subtitleView.setText(UserData.getInstance().getUserTheme().getStringRes());
            }
            SingleClickKt.setOnSingleClickListener(colorSelectionCell, themeClickListener);
        } else {
            colorSelectionCell.setVisibility(View.GONE);
        }

        // Requested each time the view is created; its result is not used directly here.
        UserSync.getFolioPrefs();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored values on every resume, so the switches match changes made while
        // another screen was on top.
        refreshViews();
    }
}
