/*
 * Drives phone sign-up end to end under Robolectric against the test backend that each test starts
 * and stops. submitPhoneForm builds RegistrationActivity, seeds the RegistrationData singleton,
 * creates a guest, and moves from the profile step into the phone form of the toggle fragment. It
 * then types the number through the phone dialog, sets the password and taps continue. Each test
 * then pumps the main looper in bounded loops until the backend records a code or the activity
 * starts its next screen.
 */
package com.hello.hello.registration.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.PhoneNumberInputView;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.onboarding.SetupProfileFragment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.GuestSync;
import com.hello.hello.helpers.LocaleUtils;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.SentCodes;

/** Sign-up by phone: number dialog, password, SMS code, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest {
    /**
     * Assigned only inside submitPhoneForm, so it stays null for a test that fails before the
     * activity is built.
     */
    private ActivityController<RegistrationActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // The null check keeps tearDown from throwing when no activity was built, which would
        // otherwise hide the test's own failure.
        if (controller != null) controller.pause();
    }

    /** Brings registration through the profile step to the phone form, and submits this number and password. */
    private RegistrationActivity submitPhoneForm(String phone, String password) {
        RegistrationActivity activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        RegistrationData registration = RegistrationData.getInstance();
        registration.setPersonas(Arrays.asList(3, 7));
        // Awaited so the guest account exists before the profile step is shown and continued.
        TestSession.await(GuestSync.createGuest());
        // GregorianCalendar months count from zero, so the 1 here is the second month of the year.
        registration.setFirstName("Paul").setLastName("Vale").setProfileImageId("img-1").setLocationId("loc-1")
                .setGender(Gender.MALE).setBirthday(new GregorianCalendar(1988, 1, 9).getTime())
                .setPrimaryLanguage(Language.ENGLISH);
        activity.showSetupProfileStep();
        // Lets the fragment transaction from showSetupProfileStep run before the profile fragment
        // is looked up.
        TestSession.idle();
        EmailSignUpTest.click(EmailSignUpTest.fragment(activity, SetupProfileFragment.class).findViewById(R.id.continue_button));
        // The toggle fragment is tagged with its canonical class name, and the phone form sits in
        // its child fragment manager, so a lookup on the activity's manager alone would not find
        // PhoneRegistrationFragment.
        Fragment toggle = activity.getSupportFragmentManager().findFragmentByTag(RegistrationToggleFragment.class.getCanonicalName());
        View form = toggle.getChildFragmentManager().findFragmentByTag(PhoneRegistrationFragment.class.getCanonicalName()).requireView();

        // The number is typed into the phone dialog.
        EmailSignUpTest.click(form.findViewById(R.id.registration_phone_fragment_phone_number_text));
        // Tapping the number field opens an AlertDialog, and getLatestDialog returns the most
        // recently shown one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PhoneNumberInputView) dialog.findViewById(R.id.dialog_edit_phone_phone_number_input)).setInternationalPhoneNumber(phone);
        // Resets the last click time held by SingleClickKt so the positive button click that
        // follows counts as a new click.
        SingleClickKt.setLastClickTime(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's result through to the form before the password is entered.
        TestSession.idle();
        ((TextView) form.findViewById(R.id.registration_phone_fragment_password_text)).setText(password);
        EmailSignUpTest.click(form.findViewById(R.id.registration_phone_fragment_continue_button));
        return activity;
    }

    @Test
    public void signUpByPhoneCreatesAccountAndOpensMainScreen() {
        RegistrationActivity activity = submitPhoneForm("+16502530001", "secret7");
        // Polls at most 20 looper passes until the backend has recorded a registration code for
        // this number.
        for (int i = 0; i < 20 && SentCodes.registration("+16502530001") == null; i++) TestSession.idle();
        // One more pass so the verification fragment is shown before it is looked up.
        TestSession.idle();

        View verify = EmailSignUpTest.fragment(activity, VerificationCodeFragment.class);
        ((TextView) verify.findViewById(R.id.registration_verification_code_code_edit_text))
                .setText(SentCodes.registration("+16502530001"));
        EmailSignUpTest.click(verify.findViewById(R.id.registration_verification_code_continue_button));
        // peekNextStartedActivity leaves the started intent in place, so the
        // getNextStartedActivity call below can still take it.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSession.idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserData.getInstance().isLoggedIn());
        // The account signs in with that phone number and password.
        TestSession.await(AuthSync.loginViaPhone(LocaleUtils.parsePhoneNumber("+16502530001"), CommonUtils.sha1Hex("secret7")));
    }

    @Test
    public void existingMemberSigningUpAgainStaysLoggedIn() {
        // Registers this number first, so the form below resubmits an existing account with its
        // real password.
        TestSession.signUpByPhone("Rita", "+16502530002");
        RegistrationActivity activity = submitPhoneForm("+16502530002", TestSession.PASSWORD);
        // No code is entered here, so ParentActivity must start from the continue tap alone.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSession.idle();

        assertEquals(ParentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserData.getInstance().isLoggedIn());
    }
}
