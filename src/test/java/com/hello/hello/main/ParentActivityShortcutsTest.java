/*
 * Starts ParentActivity with an intent action and checks what each action brings about.
 * "rate_us_modal" shows the rate-us dialog, "createCommunity" moves the pager to page 2 and starts
 * CreateCommunityActivity, and "createJot" shows the jot compose overlay. start keeps its
 * controller in a field so tearDown can pause the screen it built. start and click both reset
 * SingleClickKt's last click time to 0 before acting, so an earlier recorded click time does not
 * bear on the next one.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.create_community.CreateCommunityActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.notifications.modals.rateus.RateUsChoice;
import com.hello.hello.service.UserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Actions the main screen is started with: the rate-us prompt and the create shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityShortcutsTest {
    /**
     * Stays null in any test that never calls start; tearDown checks for that before pausing.
     */
    private ActivityController<ParentActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Nora", "nora@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void rateUsPromptAsksThenRemembersLater() {
        // Stored before the screen starts, this choice selects the feedback wording the dialog's
        // first title is compared with.
        UserData.getInstance().setRateUsChoice(RateUsChoice.FEEDBACK.getNetworkString());
        start("rate_us_modal");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_us_module_feedback_hello),
                ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());

        // The positive button keeps the same dialog open and replaces its title with the "that's
        // great" string.
        click(dialog.findViewById(R.id.positiveButton));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_us_thats_great),
                ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        // The negative button then closes the dialog and stores LATER as the user's choice.
        click(dialog.findViewById(R.id.negativeButton));

        assertFalse(dialog.isShowing());
        assertEquals(RateUsChoice.LATER, UserData.getInstance().getRateUsChoice());
    }

    @Test
    public void createCommunityShortcutOpensCommunitiesAndCreation() {
        ParentActivity parent = start("createCommunity");

        // Page 2 of the pager is where the community shortcut must leave the screen.
        assertEquals(2, ((ViewPager) parent.findViewById(R.id.parentViewPager)).getCurrentItem());
        List<String> started = new ArrayList<>();
        // Drains every started intent and checks with contains, so other activities may be started
        // too and their order does not matter.
        for (Intent next; (next = shadowOf(parent).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.contains(CreateCommunityActivity.class.getName()));
    }

    @Test
    public void createJotShortcutShowsComposeMenu() {
        ParentActivity parent = start("createJot");

        assertEquals(View.VISIBLE, parent.findViewById(R.id.jotComposeMenuOverlay).getVisibility());
    }

    private ParentActivity start(String action) {
        SingleClickKt.setLastClickTime(0);
        Intent intent = ParentActivity.createIntent(RuntimeEnvironment.getApplication()).setAction(action);
        // The controller is assigned inside the expression so tearDown can pause this activity;
        // setup runs the whole start-up lifecycle.
        ParentActivity parent = (controller = Robolectric.buildActivity(ParentActivity.class, intent)).setup().get();
        // Lets the session's pending work finish before the caller inspects dialogs, pages or
        // started activities.
        TestSession.idle();
        return parent;
    }

    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
