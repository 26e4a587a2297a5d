/*
 * Opens the settings screen on its notifications page, flips one switch cell, and checks that the
 * chosen value reached both UserData and the in-memory backend's stored preferences. flip inverts
 * whatever state the switch starts in, so each test holds for either default. savedOnBackend reads
 * the backend's state by reflection: the static state, then the users map under the signed-in id,
 * then that user's prefs map.
 */
package com.hello.hello.settings.subpages.notifications;

import static org.junit.Assert.assertEquals;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.service.UserData;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;
import com.hello.hello.settings.cells.SettingsSwitchCell;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A switch on the notification settings page (device and in-app tabs) is saved on the backend. */
@RunWith(RobolectricTestRunner.class)
public class DevicePushNotificationsFragmentTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    /**
     * This is the id that signIn returns; savedOnBackend looks the user up under it in the
     * backend's users map.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        userId = TestSession.signIn("Mona", "mona@example.com");
        activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.PUSH_NOTIFICATIONS))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    /** Flips the cell's switch; returns the value the user chose. */
    private boolean flip(int cellId) {
        SettingsSwitchCell cell = activity.findViewById(cellId);
        // Inverting the current state, rather than always setting true, makes the change real
        // whichever default the account has.
        boolean wanted = !cell.switchButton.isChecked();
        cell.switchButton.setChecked(wanted);
        TestSession.idle();
        return wanted;
    }

    /** The app never reads these preferences back, so the backend's stored value is read directly. */
    private Object savedOnBackend(String key) throws Exception {
        // st is a static field, hence get(null). The backend's classes and fields are
        // package-private, so each field is made accessible before it is read.
        Object state = open(Class.forName("backend.Api").getDeclaredField("st")).get(null);
        // When the map holds no user under userId, this yields null and the next line fails with a
        // NullPointerException on getClass.
        Object user = ((Map<?, ?>) open(state.getClass().getDeclaredField("users")).get(state)).get(userId);
        // The backend stores each request parameter whose name starts with "enable" as a Boolean.
        // For example, a flip to true stores Boolean.TRUE, which equals the boxed wanted value; a
        // key that was never sent yields null, and the assertion fails.
        return ((Map<?, ?>) open(user.getClass().getDeclaredField("prefs")).get(user)).get(key);
    }

    private static Field open(Field field) {
        field.setAccessible(true);
        return field;
    }

    @Test
    public void friendRequestSwitchIsSavedOnBackend() throws Exception {
        boolean wanted = flip(R.id.settings_fragment_friend_requests);

        // A refused save would roll the local setting back.
        assertEquals(wanted, UserData.getInstance().isReceiveFriendRequestNotifications());
        assertEquals(wanted, savedOnBackend("enableFriendRequestNotifications"));
    }

    @Test
    public void limitJotSwitchIsSavedOnBackend() throws Exception {
        // The key differs from the cell's id: the limit-jot switch is saved under
        // enableLimitNotificationsForComments.
        boolean wanted = flip(R.id.settings_fragment_limit_jot_notifications);

        assertEquals(wanted, UserData.getInstance().isLimitJotNotifications());
        assertEquals(wanted, savedOnBackend("enableLimitNotificationsForComments"));
    }
}
