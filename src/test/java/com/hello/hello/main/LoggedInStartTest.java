/*
 * With Ruth already signed in, launches SplashActivity as a launcher does and checks that it
 * starts ParentActivity. The test then builds that screen from splash's intent and checks the
 * pager: it has three pages, opens on page 1, and the fragment tagged for position 1 is a
 * FolioFragment.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.folio.FolioFragment;
import com.hello.hello.TestSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A returning user with a stored session: splash starts the session and opens the main screen on its folio tab. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void returningUserReachesMainScreen() {
        TestSession.signIn("Ruth", "ruth@example.com");

        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances seven seconds of looper time for splash's delayed steps, then TestSession.idle
        // lets the session's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSession.idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());

        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        TestSession.idle();
        ViewPager pager = parent.findViewById(R.id.parentViewPager);
        // The pager has pages 0 to 2, and the folio is the middle one, index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Looks the fragment up by the tag ParentActivity gives position 1 and requires exactly
        // FolioFragment, not a subclass.
        assertEquals(FolioFragment.class, parent.getSupportFragmentManager()
                .findFragmentByTag(ParentActivity.Companion.getFragmentTag(1)).getClass());
    }
}
