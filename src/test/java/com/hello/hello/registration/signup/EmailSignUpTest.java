/*
 * Tests email sign-up from a finished profile step to the main screen. `openEmailForm` fills
 * `RegistrationData` with what the earlier steps would leave, creates a guest, continues from the
 * profile step and switches the toggle fragment from phone to email. Tests then type an email and
 * password, continue, read the code the backend recorded in `SentCodes`, enter it and check where
 * the flow ends. `child()` looks inside `RegistrationToggleFragment`'s child fragment manager,
 * while `fragment()` and `click()` are package-visible statics that other tests here can use.
 */
package com.hello.hello.registration.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.GuestSync;
import com.hello.hello.service.sync.UserSync;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import backend.SentCodes;

/**
 * Sign-up by email: from the finished profile step through the sign-up form and the code check
 * to the main screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailSignUpTest {
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    /** Opens registration and brings it, through the profile step, to the email sign-up form. */
    private View openEmailForm() {
        // `setup()` runs create, start and resume; the controller is kept for the pause in
        // `tearDown` and the recreate test.
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        // What the persona chooser and the profile pickers leave behind.
        RegistrationData registration = RegistrationData.getInstance();
        // Personas are recorded before the guest is created.
        registration.setPersonas(Arrays.asList(3, 7));
        TestSession.await(GuestSync.createGuest());
        // The setters chain on the same object. `GregorianCalendar` months start at 0, so the
        // birthday is June 9, 1991.
        registration.setFirstName("Nora").setLastName("Vale").setProfileImageId("img-1").setLocationId("loc-1")
                .setGender(Gender.FEMALE).setBirthday(new GregorianCalendar(1991, 5, 9).getTime())
                .setPrimaryLanguage(Language.ENGLISH);
        activity.showSetupProfileStep();
        TestSession.idle();
        // Continue on a filled profile step opens `RegistrationToggleFragment` with its phone
        // form.
        click(fragment(activity, com.hello.hello.registration.onboarding.SetupProfileFragment.class)
                .findViewById(R.id.continue_button));
        // The sign-up form opens on phone; the link switches it to email.
        click(child(PhoneRegistrationFragment.class).findViewById(R.id.registration_phone_fragment_use_email_text));
        return child(EmailRegistrationFragment.class);
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void signUpByEmailCreatesAccountAndOpensMainScreen() {
        View form = openEmailForm();
        ((TextView) form.findViewById(R.id.registration_email_fragment_email_text)).setText("nora@example.com");
        ((TextView) form.findViewById(R.id.registration_email_fragment_password_text)).setText("secret9");
        click(form.findViewById(R.id.registration_email_fragment_continue_button));
        // The code is sent asynchronously, so this idles up to twenty times until it is recorded;
        // the extra idle lets the verification step finish opening.
        for (int i = 0; i < 20 && SentCodes.registration("nora@example.com") == null; i++) TestSession.idle();
        TestSession.idle();

        View verify = fragment(activity, VerificationCodeFragment.class);
        ((TextView) verify.findViewById(R.id.registration_verification_code_code_edit_text))
                .setText(SentCodes.registration("nora@example.com"));
        click(verify.findViewById(R.id.registration_verification_code_continue_button));
        // Polls with `peek`, which leaves the intent queued for the read below.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSession.idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserData.getInstance().isLoggedIn());
        String userId = UserData.getInstance().getUserId();
        // The account exists on the backend with the chosen password.
        TestSession.await(AuthSync.loginViaEmail("nora@example.com", CommonUtils.sha1Hex("secret9")));
        assertEquals(userId, UserData.getInstance().getUserId());
    }

    @Test
    public void takenEmailShowsErrorAndSendsNoCode() throws Exception {
        // Registering this email first makes it already taken.
        TestSession.signIn("Olga", "olga@example.com");
        View form = openEmailForm();
        ((TextView) form.findViewById(R.id.registration_email_fragment_email_text)).setText("olga@example.com");
        ((TextView) form.findViewById(R.id.registration_email_fragment_password_text)).setText("secret9");
        click(form.findViewById(R.id.registration_email_fragment_continue_button));
        TestSession.idle();

        TextView error = form.findViewById(R.id.registration_email_fragment_error_text);
        assertEquals(activity.getString(R.string.register_email_in_use), error.getText().toString());
        // No verification step opens for a taken email.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VerificationCodeFragment.class.getCanonicalName()));
    }

    @Test
    public void emailOfDeletedAccountShowsDeletedCredentialNotice() {
        TestSession.signIn("Pia", "pia@example.com");
        // Deleting the signed-in account leaves this email tied to a deleted account.
        TestSession.await(UserSync.deleteUser());
        View form = openEmailForm();
        ((TextView) form.findViewById(R.id.registration_email_fragment_email_text)).setText("pia@example.com");
        ((TextView) form.findViewById(R.id.registration_email_fragment_password_text)).setText("secret9");
        click(form.findViewById(R.id.registration_email_fragment_continue_button));
        for (int i = 0; i < 20 && SentCodes.registration("pia@example.com") == null; i++) TestSession.idle();

        View verify = fragment(activity, VerificationCodeFragment.class);
        ((TextView) verify.findViewById(R.id.registration_verification_code_code_edit_text))
                .setText(SentCodes.registration("pia@example.com"));
        click(verify.findViewById(R.id.registration_verification_code_continue_button));

        // The notice dialog shows the email that belonged to the deleted account.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.deleted_credential_view);
        assertEquals("pia@example.com", notice.getText().toString());
        // No activity is started, so the flow stays on registration.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void usePhoneLinkSwitchesBackToPhoneForm() {
        click(openEmailForm().findViewById(R.id.registration_email_fragment_use_phone_text));
        assertNotNull(child(PhoneRegistrationFragment.class));
    }

    @Test
    public void emailFormStaysWhenTheScreenIsRecreated() {
        openEmailForm();
        // `recreate()` produces a new activity instance, so the field is reassigned before any
        // lookup.
        activity = controller.recreate().get();
        TestSession.idle();

        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(RegistrationToggleFragment.class.getCanonicalName());
        // After recreation the toggle's frame must still hold the email form, not the default
        // phone form.
        assertTrue(toggle.getChildFragmentManager().findFragmentById(R.id.registration_phone_email_toggle_fragment_frame_layout)
                instanceof EmailRegistrationFragment);
    }

    private View child(Class<? extends Fragment> type) {
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(RegistrationToggleFragment.class.getCanonicalName());
        // Sign-up forms are children of the toggle fragment, so they are found through its child
        // manager and not the activity's.
        return toggle.getChildFragmentManager().findFragmentByTag(type.getCanonicalName()).requireView();
    }

    static View fragment(RegistrationActivity activity, Class<? extends Fragment> type) {
        // Throws an NPE if no fragment carries that canonical-name tag.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()).requireView();
    }

    static void click(View view) {
        // Resets the single-click timer so taps made back to back are each handled, then idles so
        // results settle.
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
