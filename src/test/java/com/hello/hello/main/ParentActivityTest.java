/*
 * Opens ParentActivity for a signed-in Tess before each test and keeps the activity and its
 * ViewPager in fields. The tests then check that the tab layout has three tabs, that selecting tab
 * 2 moves the pager to page 2, and that back returns it to page 1. Clicking the bell view must
 * start NotificationsActivity.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.notifications.NotificationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: its tabs switch pages, back returns to the folio, the bell opens notifications. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {
    private ParentActivity parent;
    private ViewPager pager;

    @Before
    public void openMainScreen() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Tess", "tess@example.com");
        parent = Robolectric.buildActivity(ParentActivity.class,
                ParentActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        pager = parent.findViewById(R.id.parentViewPager);
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void tabsSwitchPagesAndBackReturnsToFolio() {
        ParentTabLayout tabs = parent.findViewById(R.id.parentTabLayout);
        assertEquals(3, tabs.getTabCount());

        // Selecting the third tab is what drives the pager here; the pager is never touched
        // directly.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        // Back from page 2 must move the pager to page 1, the folio.
        parent.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bellOpensNotifications() {
        parent.findViewById(R.id.notificationView).performClick();
        // getNextStartedActivity returns null if the click started nothing, which makes this line
        // fail with a NullPointerException.
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
    }
}
