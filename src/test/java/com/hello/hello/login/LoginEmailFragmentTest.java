/*
 * Drives the email sign-in form for an account created in the backend through TestSession.signIn.
 * setUp stores that email as the last valid one, builds LoginActivity and taps the landing sign-in
 * button, so every test starts on the email form inside LoginToggleFragment. Tests then type a
 * password, tap sign in and idle the looper until the expected activity start or error view
 * appears. click is package-visible and is reused by the other login tests.
 */
package com.hello.hello.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Signing in by email from the landing screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginEmailFragmentTest {
    private ActivityController<LoginActivity> controller;
    /**
     * Used by setUp, which stores it as the last valid email, and by emailForm, which asserts the
     * field was prefilled with it.
     */
    private static final String EMAIL = "lena@example.com";
    private String userId;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        userId = TestSession.signIn("Lena", EMAIL);
        // A returning user: the landing screen's sign-in opens the email form.
        UserPreferences.getInstance().setLastValidEmail(EMAIL);
        activity = (controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()))).setup().get();
        // After this click the email form exists; emailForm looks it up by tag on every call
        // instead of caching it.
        click(activity.findViewById(R.id.signInButton));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void signInWithEmailOpensMainScreen() {
        View form = emailForm();
        ((TextView) form.findViewById(R.id.passwordEditText)).setText(TestSession.PASSWORD);
        // TestSession.PASSWORD is expected to match the account's password, so this sign-in should
        // succeed, while the wrong-password test types any other string.
        click(form.findViewById(R.id.signInButton));

        Intent next = waitForNextActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserData.getInstance().isLoggedIn());
        assertEquals(userId, UserData.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        View form = emailForm();
        ((TextView) form.findViewById(R.id.passwordEditText)).setText("wrong-password");
        click(form.findViewById(R.id.signInButton));
        // The error shows only after the backend answers, so the loop idles up to 10 times until
        // the error view turns visible; the assertion below fails cleanly if it never does.
        for (int i = 0; i < 10 && form.findViewById(R.id.errorTextView).getVisibility() != View.VISIBLE; i++) {
            TestSession.idle();
        }

        assertEquals(View.VISIBLE, form.findViewById(R.id.errorTextView).getVisibility());
        // No started activity and no logged-in user: a failed sign-in must leave the app on the
        // form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserData.getInstance().isLoggedIn());
    }

    @Test
    public void usePhoneLinkSwitchesToPhoneForm() {
        click(emailForm().findViewById(R.id.usePhoneTextView));
        // The phone form replaces the email one in the same child container of
        // LoginToggleFragment, so it is found by container id, not by tag.
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(LoginToggleFragment.class.getCanonicalName());
        assertTrue(toggle.getChildFragmentManager().findFragmentById(R.id.login_phone_email_toggle_fragment_frame_layout)
                instanceof PhoneLoginFragment);
    }

    /**
     * Looks both fragments up again on each call, so it returns the email form attached right now;
     * requireView fails the test if its view is not created. It also checks the email field was
     * prefilled.
     */
    private View emailForm() {
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(LoginToggleFragment.class.getCanonicalName());
        Fragment email = toggle.getChildFragmentManager().findFragmentByTag(LoginEmailFragment.class.getCanonicalName());
        View form = email.requireView();
        assertEquals(EMAIL, ((TextView) form.findViewById(R.id.emailEditText)).getText().toString());
        return form;
    }

    private Intent waitForNextActivity() {
        // peek leaves the intent queued so the loop can test for it, and the get below then takes
        // it; up to 20 idles allow for the backend round trip.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            TestSession.idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        return next;
    }

    /**
     * Resets the last-click time so repeated clicks in one test are all handled, and idles
     * afterwards so work posted by the click runs before the caller checks anything.
     */
    static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
