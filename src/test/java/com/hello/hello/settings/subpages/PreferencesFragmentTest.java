/*
 * Opens the preferences page, flips the limit-FOF-jots switch from its current value, overwrites
 * the local copy with the opposite value, then fetches preferences from the backend and checks
 * that the flipped value came back.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertEquals;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;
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

/** A preference switch is saved on the backend and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {
    /**
     * Set when the page is opened, so tearDown pauses only an activity that exists.
     */
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Lina", "lina@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void limitFofJotsSwitchIsSavedOnBackend() {
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.PREFERENCES))).setup().get();
        TestSession.idle();
        SettingsSwitchCell cell = activity.findViewById(R.id.settings_fragment_limit_fof_jots);
        // Flipping whatever the switch shows keeps the test valid for either starting value.
        boolean wanted = !cell.switchButton.isChecked();
        cell.switchButton.setChecked(wanted);
        // Idles so the save request triggered by the switch reaches the backend.
        TestSession.idle();

        // Forget the local value and read the backend's.
        UserData.getInstance().setLimitFOFJots(!wanted);
        TestSession.await(UserSync.getFolioPrefs());
        // Only the backend fetch can restore the wanted value, since the local one was set to its
        // opposite.
        assertEquals(wanted, UserData.getInstance().isLimitFOFJots());
    }
}
