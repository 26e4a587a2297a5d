/*
 * Walks the email branch of forgot password: request a reset code, read it from the backend's
 * SentCodes record, and enter it with a new password on LoginPasswordResetFragment. The first test
 * expects to land signed in on ParentActivity. setUp opens LoginActivity and calls
 * showForgotPassword with the account's email, so each test starts on ForgotEmailFragment inside
 * LoginForgotPhoneEmailToggleFragment. The second test enters a code that differs from the one
 * sent and expects an error and no activity start.
 */
package com.hello.hello.login.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import backend.SentCodes;

/** Forgot password: a reset code by email, a new password, and the sign-in that follows. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private ActivityController<LoginActivity> controller;
    private static final String EMAIL = "mira@example.com";
    private String userId;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        userId = TestSession.signIn("Mira", EMAIL);
        activity = (controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication()))).setup().get();
        // idle runs the fragment transaction so child can find the forgot form by tag.
        activity.showForgotPassword(true, EMAIL);
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void resetCodeByEmailSetsNewPasswordAndSignsIn() {
        View forgot = child(LoginForgotPhoneEmailToggleFragment.class, ForgotEmailFragment.class);
        assertEquals(EMAIL, ((TextView) forgot.findViewById(R.id.emailEditText)).getText().toString());
        click(forgot.findViewById(R.id.sendButton));
        // SentCodes.get("reset", userId) stays null until the backend has sent the code, so the
        // loop waits up to 20 idles; one more idle lets the screen move on to the reset form.
        for (int i = 0; i < 20 && SentCodes.get("reset", userId) == null; i++) TestSession.idle();
        TestSession.idle();

        View reset = activity.getSupportFragmentManager()
                .findFragmentByTag(LoginPasswordResetFragment.class.getCanonicalName()).requireView();
        // The reset form is expected to show the email the code went to.
        assertEquals(EMAIL, ((TextView) reset.findViewById(R.id.emailOrPhoneTextView)).getText().toString());
        ((TextView) reset.findViewById(R.id.resetCodeEditText)).setText(SentCodes.get("reset", userId));
        ((TextView) reset.findViewById(R.id.passwordEditText)).setText("newsecret");
        click(reset.findViewById(R.id.resetButton));

        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSession.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        // The same user id as before the reset, so the reset signs in that account, not a new one.
        assertEquals(userId, UserData.getInstance().getUserId());
        // The backend now takes the new password.
        TestSession.await(AuthSync.loginViaEmail(EMAIL, CommonUtils.sha1Hex("newsecret")));
    }

    @Test
    public void wrongResetCodeShowsError() {
        View forgot = child(LoginForgotPhoneEmailToggleFragment.class, ForgotEmailFragment.class);
        click(forgot.findViewById(R.id.sendButton));
        for (int i = 0; i < 20 && SentCodes.get("reset", userId) == null; i++) TestSession.idle();
        TestSession.idle();

        View reset = activity.getSupportFragmentManager()
                .findFragmentByTag(LoginPasswordResetFragment.class.getCanonicalName()).requireView();
        // Any code other than the one sent will do: "0000" unless that is the real code, then
        // "1111".
        String wrong = SentCodes.get("reset", userId).equals("0000") ? "1111" : "0000";
        ((TextView) reset.findViewById(R.id.resetCodeEditText)).setText(wrong);
        ((TextView) reset.findViewById(R.id.passwordEditText)).setText("newsecret");
        click(reset.findViewById(R.id.resetButton));
        // Up to 10 idles for the backend's rejection to turn the error view visible.
        for (int i = 0; i < 10 && reset.findViewById(R.id.errorTextView).getVisibility() != View.VISIBLE; i++) TestSession.idle();

        assertEquals(View.VISIBLE, reset.findViewById(R.id.errorTextView).getVisibility());
        // A wrong code must not start another screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    /**
     * Finds a host fragment and then its child by class-name tags; a missing fragment ends in a
     * NullPointerException, and requireView fails if the view is not created.
     */
    private View child(Class<? extends Fragment> host, Class<? extends Fragment> child) {
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(host.getCanonicalName());
        return toggle.getChildFragmentManager().findFragmentByTag(child.getCanonicalName()).requireView();
    }

    /**
     * The login package's click helper is package-private, so this package keeps its own copy:
     * reset the click time, click, then idle.
     */
    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
