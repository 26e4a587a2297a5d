/*
 * Checks where the landing screen sends the user: the register button, a pending guest
 * registration, a signup deep link, and an intent started with an error. Each test builds
 * LoginActivity through open with its own intent, so controller holds the one activity tearDown
 * must pause. Clicks reuse LoginEmailFragmentTest.click, and dialog buttons go through press. The
 * resume_registration extra on each started RegistrationActivity intent shows which path was
 * taken.
 */
package com.hello.hello.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.GuestSync;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The landing screen's register button, guest resume, start-up links and the out-of-date notice. */
@RunWith(RobolectricTestRunner.class)
public class LoginLandingFragmentTest {
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    /**
     * Stores the controller in the field as a side effect, so tearDown can pause whichever
     * activity the test built.
     */
    private LoginActivity open(Intent intent) {
        return (controller = Robolectric.buildActivity(LoginActivity.class, intent)).setup().get();
    }

    @Test
    public void registerStartsNewRegistration() {
        LoginActivity activity = open(LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()));
        LoginEmailFragmentTest.click(activity.findViewById(R.id.registerButton));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The default true makes a missing extra fail, so the intent must carry
        // resume_registration set to false.
        assertFalse(next.getBooleanExtra("resume_registration", true));
    }

    @Test
    public void guestCanResumeOrStartOverFromRegister() {
        // Registration data gets two personas before the guest is created, so a registration is in
        // progress when LoginActivity opens.
        RegistrationData.getInstance().setPersonas(Arrays.asList(1, 2));
        TestSession.await(GuestSync.createGuest());
        LoginActivity activity = open(LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()));
        // A guest is taken straight back into registration.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("resume_registration", false));

        // With a guest present, register asks first, and the positive button resumes the existing
        // registration.
        LoginEmailFragmentTest.click(activity.findViewById(R.id.registerButton));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("resume_registration", false));

        // The negative button starts over: the new intent carries resume_registration false and
        // the stored guest id is cleared.
        LoginEmailFragmentTest.click(activity.findViewById(R.id.registerButton));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("resume_registration", true));
        assertNull(RegistrationData.getInstance().getGuestId());
    }

    @Test
    public void signUpLinkOpensRegistration() {
        // The signup deep link in the starting intent alone routes to registration, with no click.
        Intent link = LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication())
                .setData(Uri.parse("hello://deeplink/signup"));
        LoginActivity activity = open(link);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void outdatedClientIsSentToTheStore() {
        // Started with error 1005, the activity is expected to show a dialog at once, whose
        // positive button leads to the store.
        LoginActivity activity = open(LoginActivity.Companion.newIntentWithError(RuntimeEnvironment.getApplication(), 1005));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is an ACTION_VIEW on a market URI built from the app's own package
        // name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    /**
     * Always acts on the most recent dialog, so each press must follow the click that opened the
     * dialog it targets; idle then runs what the button posted.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSession.idle();
    }
}
