/*
 * Follows the SMS branch of forgot password, starting from the phone sign-in form. A phone account
 * is created and stored as the last valid login, so the landing sign-in opens PhoneLoginFragment.
 * Its forgot button opens LoginForgotPhoneEmailToggleFragment with LoginForgotPhoneFragment
 * inside. Send there is expected both to record a reset code for the user in SentCodes and to
 * bring up LoginPasswordResetFragment. Each step finds its fragment by class-name tag after the
 * previous click has been idled.
 */
package com.hello.hello.login.auth;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.login.LoginToggleFragment;
import com.hello.hello.login.PhoneLoginFragment;
import com.hello.hello.service.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.SentCodes;

/** Forgot password from the phone sign-in form: a reset code by SMS, then the reset form. */
@RunWith(RobolectricTestRunner.class)
public class LoginForgotPhoneFragmentTest {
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
    public void forgotOnPhoneFormSendsCodeBySmsAndOpensReset() {
        PhoneNumber phone = LocaleUtils.parsePhoneNumber("+16502530011");
        // The returned user id is the key SentCodes stores the reset code under.
        String userId = TestSession.signUpByPhone("Remy", "+16502530011");
        UserPreferences.getInstance().setLastValidLogin(phone);

        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()))).setup().get();
        click(activity.findViewById(R.id.signInButton));
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(LoginToggleFragment.class.getCanonicalName());
        click(toggle.getChildFragmentManager().findFragmentByTag(PhoneLoginFragment.class.getCanonicalName())
                .requireView().findViewById(R.id.forgotButton));
        Fragment forgotToggle = activity.getSupportFragmentManager()
                .findFragmentByTag(LoginForgotPhoneEmailToggleFragment.class.getCanonicalName());
        click(forgotToggle.getChildFragmentManager()
                .findFragmentByTag(LoginForgotPhoneFragment.class.getCanonicalName()).requireView().findViewById(R.id.sendButton));
        // The code appears once the backend has handled the send; the loop waits up to 10 idles,
        // and the assertion below fails if it never came.
        for (int i = 0; i < 10 && SentCodes.get("reset", userId) == null; i++) TestSession.idle();

        assertNotNull(SentCodes.get("reset", userId));
        // The reset form is looked up on the activity's own fragment manager, not inside the
        // forgot toggle.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoginPasswordResetFragment.class.getCanonicalName()));
    }

    /**
     * Resets the click time, clicks and idles, so each step finds the fragment its click opened.
     */
    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
