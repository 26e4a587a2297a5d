/*
 * Checks how HelloApplication's session flag changes as a plain activity comes to the foreground
 * and then goes to the background while a user is signed in. The backend is started before each
 * test and stopped after it.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hello.hello.TestSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app going to the background ends the logged-in user's server session; the next foreground counts as a launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStateListenerTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void backgroundEndsSession() {
        TestSession.signIn("Bo", "bo@example.com");
        HelloApplication app = HelloApplication.getInstance();

        // setup takes the activity through create, start and resume, which makes this the first
        // foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse("the first foreground is logged as the launch", app.isSessionActive());

        screen.pause().stop();
        // Advances the main looper's clock by 600 ms so work posted with a delay after the stop
        // runs; idle then runs whatever that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSession.idle();
        assertTrue("background ended the session", app.isSessionActive());
    }
}
