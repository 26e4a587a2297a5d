/*
 * `setUp` opens registration, shows the profile step and taps the birthdate field, so every test
 * starts with `BirthdayFragment` open. Each test sets the date picker, taps continue and then
 * checks the stored birthday and whether the fragment is still registered under its canonical-name
 * tag.
 */
package com.hello.hello.registration.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.RegistrationData;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The birthday step opened from the profile step: adults are stored, the too young are refused. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayFragmentTest {
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        activity.showSetupProfileStep();
        TestSession.idle();
        // Opens the birthday step on top of the profile step.
        click(view(SetupProfileFragment.class).findViewById(R.id.birthdate_input));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void adultBirthdayIsStoredAndStepCloses() {
        View step = view(BirthdayFragment.class);
        ((DatePicker) step.findViewById(R.id.registration_birthday_date_picker)).updateDate(1990, Calendar.MARCH, 4);
        click(step.findViewById(R.id.registration_birthday_continue_button));

        Calendar stored = Calendar.getInstance();
        stored.setTime(RegistrationData.getInstance().getBirthday());
        assertEquals(1990, stored.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, stored.get(Calendar.MONTH));
        // An accepted date closes the step, so its tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BirthdayFragment.class.getCanonicalName()));
    }

    @Test
    public void tooYoungBirthdayIsRefused() {
        View step = view(BirthdayFragment.class);
        // January 1 of the year fifteen years back keeps the age at fifteen or less whatever
        // today's date is, so the refusal does not depend on when the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 15;
        ((DatePicker) step.findViewById(R.id.registration_birthday_date_picker)).updateDate(year, Calendar.JANUARY, 1);
        click(step.findViewById(R.id.registration_birthday_continue_button));

        // `android.R.id.message` is the message view of a platform alert dialog.
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(refusal.getText().toString().contains("at least 18"));
        assertNull(RegistrationData.getInstance().getBirthday());
        // A refused date leaves the step open.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BirthdayFragment.class.getCanonicalName()));
    }

    private View view(Class<? extends Fragment> type) {
        // Fragments are found by their canonical class name tag; a missing one throws an NPE here.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()).requireView();
    }

    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
