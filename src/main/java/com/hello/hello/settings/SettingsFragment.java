/*
 * Builds the main settings screen: a header with the user's name, email or phone and coin balance,
 * and a column of cells that open settings pages, the store, feedback or sign-out. Below them sit
 * a version line and developer tools that depend on the build type. onCreate runs first: it stores
 * the user level that picks the edit-account title and fires user and detail refreshes.
 * onCreateView then finds and wires every view. Page cells cast the host to SettingsActivity and
 * call showPage. Sign-out and account deletion both end by opening login and finishing the task's
 * activities; deletion reports back through the two callback fields that
 * SettingsDeleteClickListener reads.
 */
package com.hello.hello.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HScrollView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.SyncState;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.cells.SettingsArrowCell;
import com.hello.hello.settings.cells.SettingsCenterCell;
import com.hello.hello.store.StoreActivity;
import com.instabug.bug.BugReporting;

import de.jonasrottmann.realmbrowser.RealmBrowser;

import io.realm.Realm;

import java.util.Locale;

public class SettingsFragment extends BaseFragment {
    private static final String TAG = "s";

    // <editor-fold desc="Properties">
    private TextView nameText;
    private TextView emailOrPhoneText;
    private HScrollView scrollView;
    private SettingsArrowCell editProfileCell;
    private SettingsArrowCell editAccountCell;
    private SettingsArrowCell preferencesCell;
    private SettingsArrowCell pushNotificationsCell;
    private SettingsArrowCell getMoreCoinsCell;
    private SettingsArrowCell termsAndPoliciesCell;
    private SettingsArrowCell sendFeedbackCell;
    private SettingsCenterCell signOutCell;
    /**
     * User level from UserData, read in onCreate before onCreateView passes it to
     * updateEditAccountLabel.
     */
    private int accountType;
    // </editor-fold>

    // <editor-fold desc="Click listeners">
    private final View.OnClickListener clearRealmListener =  view -> {
        // Debug-only: shows the toast first, then wipes the local Realm database and the sync
        // state together in one tap.
        CommonUtils.showToast(getActivity(), "Eating Realm, Nom Nom Nom ...", Toast.LENGTH_SHORT);
        AppSettings.getDefaultInstance().clearRealmDb();
        SyncState.getInstanceFromApp().clear();
    };

    /**
     * Debug-only: clears the network data held by the default data manager and leaves the Realm
     * database as it is.
     */
    private final View.OnClickListener clearCacheListener = view -> {
        CommonUtils.showToast(getActivity(), "Eating Cache, Nom Nom Nom ...", Toast.LENGTH_SHORT);
        AppSettings.getDefaultInstance().getDefaultDataManager().clearNetworkData();
    };

    /**
     * Debug-only: opens the Realm model browser on the default Realm configuration.
     */
    private final View.OnClickListener browseRealmListener = view -> RealmBrowser.startRealmModelsActivity(getActivity(), Realm.getDefaultConfiguration());

    /**
     * Built during field initialisation, before the callback fields further down are assigned.
     * This works because the listener reads those fields only when clicked, and by then
     * construction has finished.
     */
    private final View.OnClickListener deleteUserListener = new SettingsDeleteClickListener(SettingsFragment.this);

    /**
     * Each page listener casts the host activity to SettingsActivity and only chooses a
     * SettingsPage. This fragment must therefore be hosted by a SettingsActivity, or the cast
     * throws ClassCastException.
     */
    private final View.OnClickListener themeColorsListener = view -> {
        SettingsActivity activity = (SettingsActivity) getActivity();
        activity.showPage(SettingsPage.THEME_COLORS);
    };

    private final View.OnClickListener editProfileListener = view -> {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        settingsActivity.showPage(SettingsPage.EDIT_PROFILE);
    };

    private final View.OnClickListener editAccountListener = view -> {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        settingsActivity.showPage(SettingsPage.EDIT_ACCOUNT);
    };

    private final View.OnClickListener preferencesListener = view -> {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        settingsActivity.showPage(SettingsPage.PREFERENCES);
    };

    private final View.OnClickListener pushNotificationsListener = view -> {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        settingsActivity.showPage(SettingsPage.PUSH_NOTIFICATIONS);
    };

    /**
     * Opens the store as a separate activity rather than as a settings page, then logs the
     * navigation for analytics.
     */
    private final View.OnClickListener buyCoinsListener = view -> {
        Intent intent = StoreActivity.createIntent((Context) getActivity());
        getActivity().startActivity(intent);

        AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsBuyCoins);
    };

    private final View.OnClickListener termsListener = view -> {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        settingsActivity.showPage(SettingsPage.TERMS_AND_POLICIES);
    };

    /**
     * Opens the bug-reporting screen through BugReporting.show and logs the navigation.
     */
    private final View.OnClickListener sendFeedbackListener = view -> {
        BugReporting.show(1);
        AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsFeedback);
    };

    /**
     * Only the positive button calls signOut; cancel has a null listener and just closes the
     * dialog.
     */
    private final View.OnClickListener signOutListener = view -> {
        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setTitle(R.string.dialogue_sign_out_title);
        builder.setMessage(R.string.dialogue_sign_out_confirm);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_sign_out, (d, which) -> signOut());
        builder.show();
    };

    /**
     * The order matters. The logout event is logged while still signed in, then the session is
     * ended, and only once the logout call has settled is local state cleared and login opened.
     * finishAffinity() finishes this activity and the ones below it in the task, so Back can't
     * return to signed-in screens.
     */
    private void signOut(){

        AnalyticsEvents.LoginEvents.logLogoutPressed();

        // Captured before the asynchronous logout because getActivity() can return null once the
        // fragment is detached, and the callback still needs the activity to start login.
        final Activity activity = getActivity();

        // The callback receives both result and fault and ignores them, so local state is reset
        // and login opened however the logout call settles.
        AuthSync.logout().addResultCallback((result, fault) -> {

            AppSettings.getDefaultInstance().resetAppState(false, false);

            Intent intent = LoginActivity.Companion.newIntent(activity);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finishAffinity();
        });

    }

    /**
     * Handed to the deletion promise by SettingsDeleteClickListener. As in signOut, finishAffinity
     * removes the signed-in activities below login.
     */
    Promise.SuccessCallback<Void> deleteAccountSuccessCallback = v -> {
        // Show success toast, take the user back to the login screen
        CommonUtils.showToastResource(getActivity(), R.string.toast_account_deletion_success, Toast.LENGTH_LONG);
        Intent intent = LoginActivity.Companion.newIntent(getActivity());
        getActivity().startActivity(intent);
        getActivity().finishAffinity();
    };

    /**
     * Leaves the user on this screen; the fault is reported only by a log line and a long toast.
     */
    Promise.FaultCallback deleteAccountErrorCallback = fault -> {
        Log.e(TAG, "Error deleting account", fault);
        CommonUtils.showToastResource(getActivity(), R.string.toast_account_deletion_error, Toast.LENGTH_LONG);
    };
    // </editor-fold>

    // <editor-fold desc="Private methods">
    private void updateHeader() {
        // Update the displayed name:
        String displayName = UserData.getInstance().getFirstName() + " " + UserData.getInstance().getLastName();
        // First and last name are joined with one space, so a first name A and a last name B
        // display as A B.
        nameText.setText(displayName);
        emailOrPhoneText.setText(UserData.getInstance().getEnteredEmailOrPhone());

        // The integer balance fills the number slot of number_coins_formatted, shown as the
        // get-more-coins subtitle; a balance of 40 is formatted with 40.
        int coinBalance = UserData.getInstance().getCoinBalance();
        ResourceHelper res = ResourceHelper.from(getActivity());
        getMoreCoinsCell.subtitleView.setText(res.formatString(R.string.number_coins_formatted, coinBalance));
    }

    /**
     * Levels above 2 get the plain edit-account title, while 2 or lower (including zero and
     * negatives) get the edit-and-delete title. For example, level 3 shows setting_edit_account
     * and level 1 shows setting_edit_delete_account.
     */
    private void updateEditAccountLabel(int userLevel){
        if (userLevel > 2){
            editAccountCell.titleView.setText(R.string.setting_edit_account);
        } else{
            editAccountCell.titleView.setText(R.string.setting_edit_delete_account);
        }
    }
    // </editor-fold>

    // <editor-fold desc="Public methods">
    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    // </editor-fold>

    // <editor-fold desc="Fragment Lifecycle">
    @Override
    public void onSetup() {
        // Redraws the header each time BaseFragment calls onSetup, so UserData changed since
        // onCreateView is shown.
        super.onSetup();
        updateHeader();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu, which installs the title view, would not be called
        // for this fragment.
        setHasOptionsMenu(true);
        // The same user id feeds both refresh requests below. Neither promise is bound or observed
        // here, so the header shows whatever UserData holds when updateHeader next runs.
        String userId = UserData.getInstance().getUserId();
        accountType = UserData.getInstance().getLevel();
        // Refresh the user and the user's details.
        UserSync.getUser(userId);
        UserSync.getDetails(userId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.settings_title);
        // Touching the title scrolls back to the top. scrollView must already have been set by
        // onCreateView when the menu is built.
        titleView.setOnTouchListener(new ScrollToTopTouchListener(scrollView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.settings_fragment, container, false);

        nameText = (TextView) fragmentView.findViewById(R.id.settings_fragment_name_id);
        emailOrPhoneText = (TextView) fragmentView.findViewById(R.id.settings_fragment_email_or_phone_id);

        scrollView = (HScrollView) fragmentView.findViewById(R.id.settings_fragment_scrollview);
        editProfileCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_edit_profile);
        editAccountCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_edit_account);
        preferencesCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_preferences);
        pushNotificationsCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_push_notifications);
        getMoreCoinsCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_get_more_coins);
        termsAndPoliciesCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_terms_and_policies);
        sendFeedbackCell = (SettingsArrowCell) fragmentView.findViewById(R.id.settings_fragment_send_feedback);
        signOutCell = (SettingsCenterCell) fragmentView.findViewById(R.id.settings_fragment_sign_out);
        TextView server = fragmentView.findViewById(R.id.settings_fragment_server_text);
        TextView version = fragmentView.findViewById(R.id.settings_fragment_version_text);

        SingleClickKt.setOnSingleClickListener(editProfileCell, editProfileListener);
        SingleClickKt.setOnSingleClickListener(editAccountCell, editAccountListener);
        SingleClickKt.setOnSingleClickListener(preferencesCell, preferencesListener);
        SingleClickKt.setOnSingleClickListener(pushNotificationsCell, pushNotificationsListener);
        SingleClickKt.setOnSingleClickListener(getMoreCoinsCell, buyCoinsListener);
        SingleClickKt.setOnSingleClickListener(termsAndPoliciesCell, termsListener);
        SingleClickKt.setOnSingleClickListener(sendFeedbackCell, sendFeedbackListener);
        SingleClickKt.setOnSingleClickListener(signOutCell, signOutListener);

        editProfileCell.titleView.setText(R.string.settings_edit_profile);
        preferencesCell.titleView.setText(R.string.settings_preferences);
        pushNotificationsCell.titleView.setText(R.string.settings_control_notifications);
        getMoreCoinsCell.titleView.setText(R.string.settings_get_more_coins);
        termsAndPoliciesCell.titleView.setText(R.string.settings_terms_and_policies);
        sendFeedbackCell.titleView.setText(R.string.settings_send_feedback);
        signOutCell.titleView.setText(R.string.common_sign_out);
        // Uses the level read in onCreate; every other cell title is a fixed resource.
        updateEditAccountLabel(accountType);
        // Fills the header from cached UserData now; onSetup repeats the same call.
        updateHeader();

        // Locale.US keeps the number in ASCII digits whatever the device locale, so the line reads
        // android.2.9.9 (371).
        version.setText(String.format(Locale.US, "%s (%d)", "android.2.9.9", 371));

        // Dev Options
        HTextView devOptions = fragmentView.findViewById(R.id.settings_fragment_dev_options);
        SettingsCenterCell clearNetworkCache = fragmentView.findViewById(R.id.clear_network_cache);
        SettingsCenterCell clearRealmCache = fragmentView.findViewById(R.id.clear_realm);
        SettingsCenterCell browseRealm = fragmentView.findViewById(R.id.settings_fragment_browse_realm);
        SettingsCenterCell deleteUser = fragmentView.findViewById(R.id.settings_fragment_delete_account);
        SettingsCenterCell themeColors = fragmentView.findViewById(R.id.settings_fragment_theme_colors);

        // There are three tiers. Release builds hide the server line and every developer cell.
        // Other builds show the API URL, the developer header and the theme-colour tool. Debug
        // builds additionally get the cache, Realm, browse and delete-user tools.
        if (DebugFlags.isRelease()) {
            server.setVisibility(View.GONE);
            devOptions.setVisibility(View.GONE);
            themeColors.setVisibility(View.GONE);
            clearNetworkCache.setVisibility(View.GONE);
            clearRealmCache.setVisibility(View.GONE);
            browseRealm.setVisibility(View.GONE);
            deleteUser.setVisibility(View.GONE);
        } else {
            server.setVisibility(View.VISIBLE);
            server.setText(AppSettings.getDefaultInstance().getApiUrl());
            devOptions.setVisibility(View.VISIBLE);
            devOptions.setText("DEVELOPER OPTIONS:");
            themeColors.titleView.setText("view theme color template");
            SingleClickKt.setOnSingleClickListener(themeColors, themeColorsListener);

            // A build that is neither release nor debug keeps only the theme-colour tool and hides
            // the four cells that clear, browse or delete data.
            if (DebugFlags.isDebug()) {
                clearNetworkCache.titleView.setText("clear cache");
                SingleClickKt.setOnSingleClickListener(clearNetworkCache, clearCacheListener);
                clearRealmCache.titleView.setText("clear realm");
                SingleClickKt.setOnSingleClickListener(clearRealmCache, clearRealmListener);
                browseRealm.titleView.setText("browse realm");
                SingleClickKt.setOnSingleClickListener(browseRealm, browseRealmListener);
                deleteUser.titleView.setText("delete user");
                SingleClickKt.setOnSingleClickListener(deleteUser, deleteUserListener);
            } else {
                clearNetworkCache.setVisibility(View.GONE);
                clearRealmCache.setVisibility(View.GONE);
                browseRealm.setVisibility(View.GONE);
                deleteUser.setVisibility(View.GONE);
            }
        }

        return fragmentView;
    }

    //</editor-fold>
}
