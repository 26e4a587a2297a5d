/*
 * Signs in by phone for an account created with a phone number. With that number stored as the
 * last valid login, the landing sign-in button leads to PhoneLoginFragment inside
 * LoginToggleFragment. The test types the password, taps sign in, idles until an activity starts,
 * and expects ParentActivity with a logged-in user.
 */
package com.hello.hello.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Signing in by phone number and password from the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFragmentTest {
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

    @Test
    public void signInWithPhoneOpensMainScreen() {
        // The same number is parsed for the stored login and passed as text to signUpByPhone, so
        // both refer to one account.
        PhoneNumber phone = LocaleUtils.parsePhoneNumber("+16502530000");
        TestSession.signUpByPhone("Ines", "+16502530000");
        // A returning phone user: sign-in opens the phone form with the last number.
        UserPreferences.getInstance().setLastValidLogin(phone);

        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()))).setup().get();
        LoginEmailFragmentTest.click(activity.findViewById(R.id.signInButton));
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(LoginToggleFragment.class.getCanonicalName());
        // The phone form is a child of LoginToggleFragment found by its class-name tag;
        // requireView fails the test if its view is not created yet.
        View form = toggle.getChildFragmentManager().findFragmentByTag(PhoneLoginFragment.class.getCanonicalName()).requireView();
        ((TextView) form.findViewById(R.id.passwordEditText)).setText(TestSession.PASSWORD);
        LoginEmailFragmentTest.click(form.findViewById(R.id.signInButton));
        // Up to 20 idles give the sign-in time to start the next activity; peek does not consume
        // it, so the get below still returns it.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSession.idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // assertNotNull comes first so a missing start fails with an assertion, not a
        // NullPointerException on getComponent.
        assertNotNull(next);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserData.getInstance().isLoggedIn());
    }
}
