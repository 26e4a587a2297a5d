/*
 * One test signs in Ada, opens the main screen with `newIntent(..., true)`, advances the main
 * looper by a second, and then finds `AccountCreatedDialog` under its simple class name. The test
 * checks that the dialog cannot be cancelled and that it shows the account's full name and
 * birthday.
 */
package com.hello.hello.registration.accountcreated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.main.ParentActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The welcome card the main screen shows right after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountCreatedDialogTest {
    private ActivityController<ParentActivity> controller;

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
    public void newAccountIsWelcomedWithItsNameAndBirthday() {
        TestSession.signIn("Ada", "ada@example.com");
        ParentActivity parent = (controller = Robolectric.buildActivity(ParentActivity.class,
                ParentActivity.newIntent(RuntimeEnvironment.getApplication(), true))).setup().get();
        // Advancing the clock by one second lets posts the main screen delayed on the main looper
        // run before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSession.idle();

        AccountCreatedDialog card = (AccountCreatedDialog) parent.getSupportFragmentManager()
                .findFragmentByTag(AccountCreatedDialog.class.getSimpleName());
        assertNotNull(card);
        assertFalse(card.isCancelable());
        assertEquals("Ada Test", ((TextView) card.requireView().findViewById(R.id.account_created_dialog_name_text)).getText().toString());
        assertEquals("April 2", ((TextView) card.requireView().findViewById(R.id.account_created_dialog_birthday_text)).getText().toString());
    }
}
