/*
 * Opens MilestoneActivity for a signed-in Nina and waits for the session's work, so the screen
 * shows what the backend sent. One test checks the next-level coin text and the level number. The
 * other checks the level map button. Below level 3 it shows a lock toast and starts nothing. Once
 * UserData holds level 3, the same button on the same open screen starts LevelMapActivity.
 */
package com.hello.hello.milestones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.milestones.level_map.LevelMapActivity;
import com.hello.hello.service.UserData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The karma screen shows the level and next-level rewards the backend reports. */
@RunWith(RobolectricTestRunner.class)
public class MilestoneActivityTest {
    /**
     * Kept so tearDown can pause the activity that setUp built.
     */
    private ActivityController<MilestoneActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Nina", "nina@example.com");
        activity = (controller = Robolectric.buildActivity(MilestoneActivity.class,
                MilestoneActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        // Without this idle, the backend's karma reply might not have reached the text views when
        // the tests read them.
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void showsKarmaDetailsFromBackend() {
        // The backend stand-in rewards each next level with 50 coins.
        assertEquals(activity.getString(R.string.number_coins_formatted, 50),
                ((TextView) activity.findViewById(R.id.nextLevelCoinsTextView)).getText().toString());
        // The level is shown as the bare number, compared here as the exact string "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.levelNumberTextView)).getText().toString());
    }

    @Test
    public void levelMapButtonIsLockedBelowLevelThree() {
        SingleClickKt.setLastClickTime(0);
        // Drops anything started during setup, so the null check below can only be about this
        // click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.levelMapButton).performClick();
        assertEquals(activity.getString(R.string.common_lock_achievements),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // As after reaching level 3.
        UserData.getInstance().setLevel(3);
        // The click time is reset again before the second click, as it was before the first.
        SingleClickKt.setLastClickTime(0);
        activity.findViewById(R.id.levelMapButton).performClick();
        // The screen is never rebuilt after setLevel, so the button must read the level when it is
        // clicked.
        assertEquals(LevelMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
