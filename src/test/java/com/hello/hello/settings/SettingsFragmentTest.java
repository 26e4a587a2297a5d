/*
 * Drives the settings hub under Robolectric with a signed-in user. setUp starts the backend, signs
 * in and builds SettingsActivity with its default intent, then idles so pending work settles
 * before any view is touched. The tests confirm sign-out and check that login opens, that the
 * local user is signed out and that one server session closed. Others check the header fields and
 * that the coins row opens the store. tearDown stops the backend and then pauses the activity.
 */
package com.hello.hello.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.settings.cells.SettingsArrowCell;
import com.hello.hello.store.StoreActivity;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Sessions;

/** The settings hub: account summary, the store, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Kept so tearDown can pause the activity and so a test can recreate it.
     */
    private ActivityController<SettingsActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Pia", "pia@example.com");
        // setup() takes the activity through create, start and resume until it is visible.
        activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void signOutAfterConfirmingOpensLoginSignedOut() {
        // The user's open sessions are captured before signing out, so the test can tell which one
        // the logout closed.
        String userId = UserData.getInstance().getUserId();
        Set<String> sessions = Sessions.open(userId);
        // Clearing the last-click time lets performClick pass the single-click check, whatever was
        // clicked earlier in the run.
        SingleClickKt.setLastClickTime(0);
        activity.findViewById(R.id.settings_fragment_sign_out).performClick();
        TestSession.idle();

        // The latest dialog is the sign-out confirmation raised by the click above.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // getNextStartedActivity returns the next intent this activity started, or null if there
        // is none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserData.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        // The server ended the session it was signed in with (a log-in retry of the end-session call racing the logout may open another).
        int before = sessions.size();
        // retainAll only removes entries, so sessions opened after the logout are ignored. For
        // example, with 2 sessions open before and one ended, 1 is left.
        sessions.retainAll(Sessions.open(userId));
        assertEquals(before - 1, sessions.size());
    }

    @Test
    public void signOutOpensLoginWhenScreenIsRecreatedBeforeLogoutSettles() throws Exception {
        SingleClickKt.setLastClickTime(0);
        activity.findViewById(R.id.settings_fragment_sign_out).performClick();
        TestSession.idle();
        // The backend stand-in answers no call while its lock is held, so the logout settles after the rotation.
        synchronized (Class.forName("backend.Api")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling only the main looper runs the click's UI work without waiting on backend
            // replies, which cannot arrive while the lock is held.
            shadowOf(Looper.getMainLooper()).idle();
            // Recreating the activity while the logout is still pending leaves the result to be
            // handled by the new instance.
            controller.recreate();
        }
        TestSession.idle();

        // The intent is read from the application rather than the old activity, because the screen
        // that began the logout has been replaced.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void headerShowsAccountSummary() {
        assertEquals("Pia Test", text(activity, R.id.settings_fragment_name_id));
        assertEquals("pia@example.com", text(activity, R.id.settings_fragment_email_or_phone_id));
        SettingsArrowCell coins = activity.findViewById(R.id.settings_fragment_get_more_coins);
        // The expected subtitle is built from the same format string and the current balance, so
        // the assertion holds for any balance.
        assertEquals(activity.getString(R.string.number_coins_formatted, UserData.getInstance().getCoinBalance()),
                coins.subtitleView.getText().toString());
        // The version text is compared with a fixed literal, so this assertion fails whenever the
        // displayed version changes.
        assertEquals("android.2.9.9 (371)", text(activity, R.id.settings_fragment_version_text));
    }

    @Test
    public void getMoreCoinsOpensStore() {
        SingleClickKt.setLastClickTime(0);
        activity.findViewById(R.id.settings_fragment_get_more_coins).performClick();

        // No idle is done before this check, so the store must be started directly within the
        // click.
        assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the text of a TextView by id; the cast fails if the view is of another type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
