package com.hello.hello.settings.subpages.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.service.UserData;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;
import com.hello.hello.settings.cells.SettingsSwitchCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Turning off a push notification kind in the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class DevicePushNotificationsFragmentTest {
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Mona", "mona@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void friendRequestSwitchIsSavedOnBackend() {
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.PUSH_NOTIFICATIONS))).setup().get();
        TestSession.idle();
        SettingsSwitchCell cell = activity.findViewById(R.id.settings_fragment_friend_requests);
        int toasts = ShadowToast.shownToastCount();
        boolean wanted = !cell.switchButton.isChecked();
        cell.switchButton.setChecked(wanted);
        TestSession.idle();

        // A refused save would roll the setting back and show a toast.
        assertEquals(wanted, UserData.getInstance().isReceiveFriendRequestNotifications());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(cell.switchButton.isChecked() == wanted);
    }
}
