/*
 * Drives the settings screen, opened on its terms-and-policies page, through each of its five
 * cells under Robolectric, against a backend started and signed into in setUp. For each cell it
 * clicks, checks which fragment class sits in the navigation container, then presses back before
 * moving to the next cell.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each terms-and-policies cell opens its page, and back returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndPoliciesFragmentTest {
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Tara", "tara@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // The controller is null when the test failed before building the activity, so pausing is
        // skipped then.
        if (controller != null) controller.pause();
    }

    @Test
    public void cellsOpenTheirPages() {
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.TERMS_AND_POLICIES))).setup().get();
        TestSession.idle();
        // cells and pages are parallel arrays. For example, index 2 clicks the privacy-policy cell
        // and expects PrivacyPolicyFragment, so a new cell needs its page added at the same index.
        int[] cells = {R.id.settings_fragment_community_guidelines, R.id.settings_fragment_terms_of_use,
                R.id.settings_fragment_privacy_policy, R.id.settings_fragment_copyright_policy, R.id.settings_fragment_standards_faq};
        Class<?>[] pages = {CommunityGuidelinesFragment.class, TermsOfUseFragment.class, PrivacyPolicyFragment.class,
                CopyrightPolicyFragment.class, FaqFragment.class};
        for (int i = 0; i < cells.length; i++) {
            // The last-click time is zeroed on every pass, not once, because the loop clicks again
            // soon after the previous click.
            SingleClickKt.setLastClickTime(0);
            activity.findViewById(cells[i]).performClick();
            TestSession.idle();
            // When no fragment is in the container, the getClass call below fails with a
            // NullPointerException rather than an assertion message.
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id);
            assertEquals(pages[i], shown.getClass());
            // Going back returns to the list, so the next iteration clicks its cell from there.
            activity.onBackPressed();
            TestSession.idle();
        }
    }
}
