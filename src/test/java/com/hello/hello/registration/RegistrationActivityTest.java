/*
 * Tests the registration screen against a test backend. Backing out of the first step must offer
 * sign-in, and an interrupted guest sign-up must resume at the guest feed or at profile setup.
 * Each open builds a new activity, keeps its controller so tearDown can pause it, and waits once.
 * The persona ids set in RegistrationData before the guest is created must survive the resume.
 */
package com.hello.hello.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.registration.a_guest_mode.feed.GuestModeFragment;
import com.hello.hello.registration.onboarding.SetupProfileFragment;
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

/** Leaving sign-up for sign-in, and coming back to an interrupted guest sign-up. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    /**
     * Controller of the most recently opened activity. open replaces it, so tearDown pauses only
     * the last one.
     */
    private ActivityController<RegistrationActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // Stays null in a test that never opens an activity, hence the check.
        if (controller != null) controller.pause();
    }

    private RegistrationActivity open(Intent intent) {
        RegistrationActivity activity = (controller = Robolectric.buildActivity(RegistrationActivity.class, intent)).setup().get();
        TestSession.idle();
        return activity;
    }

    @Test
    public void backAtFirstStepOffersSignIn() {
        RegistrationActivity activity = open(RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        // Back at the first step shows a dialog. Its continue-sign-in button is tapped after the
        // single-click guard is cleared.
        activity.onBackPressed();
        Dialog recovery = ShadowDialog.getLatestDialog();
        SingleClickKt.setLastClickTime(0);
        recovery.findViewById(R.id.guest_persona_continue_sigin_button).performClick();
        TestSession.idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be started with the RegistrationToLogin action, and the dialog
        // must be closed once its button has been tapped.
        assertEquals("RegistrationToLogin", next.getAction());
        assertTrue(!recovery.isShowing());
    }

    @Test
    public void resumedGuestReturnsToFolioOrProfileStep() {
        // Personas 1 and 2 are picked and a guest is created before the screen opens, as for a
        // sign-up cut short.
        RegistrationData.getInstance().setPersonas(Arrays.asList(1, 2));
        TestSession.await(GuestSync.createGuest());
        RegistrationActivity folio = open(RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), true));
        assertTrue(folio.getSupportFragmentManager().findFragmentById(R.id.registration_frame_layout) instanceof GuestModeFragment);
        assertEquals(Arrays.asList(1, 2), RegistrationData.getInstance().getPersonaIds());
        // The first activity is paused and stopped before the second opens, because open
        // overwrites the controller that tearDown would pause.
        controller.pause().stop();

        // Opening with a further true argument must land on profile setup instead of the guest
        // feed.
        RegistrationActivity profile = open(RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), true, true));
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.registration_frame_layout) instanceof SetupProfileFragment);
    }
}
