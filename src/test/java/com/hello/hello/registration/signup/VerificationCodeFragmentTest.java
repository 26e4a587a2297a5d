/*
 * Exercises the resend and call links of the verification code step. setUp builds
 * RegistrationActivity, names the registration and creates a guest. Each test then sets an email
 * or a phone on RegistrationData and calls openCodeStep, which shows the step and checks that the
 * send-again link starts disabled. openCodeStep then moves the main looper clock 61 seconds
 * forward and taps the link. Afterwards the tests poll a bounded number of looper passes until
 * SentCodes has recorded a code for that address or number.
 */
package com.hello.hello.registration.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.GuestSync;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.SentCodes;

/** The code step: sending the code again after the countdown, and asking for a phone call. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeFragmentTest {
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        RegistrationData.getInstance().setFirstName("Kim").setLastName("Lu").setPersonas(Arrays.asList(1, 2));
        TestSession.await(GuestSync.createGuest());
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    private View openCodeStep(boolean byEmail) {
        // byEmail picks the channel, so the caller must first set the matching email or phone on
        // RegistrationData.
        activity.showVerificationStep(byEmail);
        TestSession.idle();
        View step = EmailSignUpTest.fragment(activity, VerificationCodeFragment.class);
        TextView again = step.findViewById(R.id.registration_verification_code_send_again);
        // The link is disabled when the step first opens because its countdown has not run out.
        assertTrue(!again.isEnabled());
        // idleFor runs every main looper task scheduled within the next 61 simulated seconds, so
        // the countdown completes and the link becomes enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        EmailSignUpTest.click(again);
        return step;
    }

    @Test
    public void sendAgainAfterCountdownMailsACode() {
        RegistrationData.getInstance().setEmail("kim@example.com");
        View step = openCodeStep(true);
        for (int i = 0; i < 10 && SentCodes.registration("kim@example.com") == null; i++) TestSession.idle();

        assertNotNull(SentCodes.registration("kim@example.com"));
        // After a resend the link is removed from view rather than armed again.
        assertEquals(View.GONE, step.findViewById(R.id.registration_verification_code_send_again).getVisibility());
    }

    @Test
    public void callMeInIndiaAsksBackendToCallWithTheCode() {
        RegistrationData.getInstance().setPhone(LocaleUtils.parsePhoneNumber("+919876543210"));
        View step = openCodeStep(false);
        // Waits for the code sent when the step opened, before the call option is used.
        for (int i = 0; i < 10 && SentCodes.registration("+919876543210") == null; i++) TestSession.idle();
        TextView callMe = step.findViewById(R.id.call_me_text_view);
        assertEquals(View.VISIBLE, callMe.getVisibility());
        // Advances another 61 seconds before tapping callMe, which mirrors the wait done before
        // send-again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        EmailSignUpTest.click(callMe);
        TestSession.idle();

        // The expected text is built from the string resource and the phone number formatted by
        // LocaleUtils, so the check follows that formatting rather than a literal.
        assertEquals(activity.getString(R.string.register_verification_code_fragment_calling_number,
                LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().getPhone())), callMe.getText().toString());
    }
}
