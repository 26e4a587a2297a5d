/*
 * Tests the change-password page reached from the edit-account settings page. setUp signs in,
 * opens that page, taps the password row and keeps the root view of the fragment found under its
 * canonical class name. Tests fill the current and new password fields and tap save, then check
 * the result message. On success they also check the stored hash and that the backend accepts a
 * login with the new SHA-1 hash. Another test checks that save is enabled when the fields are
 * filled in reverse order.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Changing the password from the account settings page. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    private ActivityController<SettingsActivity> controller;
    private static final String EMAIL = "quinn@example.com";
    /**
     * Root view of the change-password fragment; set in setUp and read by every test and by
     * submit.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Quinn", EMAIL);
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.EDIT_ACCOUNT))).setup().get();
        TestSession.idle();
        click(activity.findViewById(R.id.edit_account_password_id));
        // requireView throws if the fragment has no view, so setUp fails at once if the tap did
        // not open the page.
        page = activity.getSupportFragmentManager()
                .findFragmentByTag(ChangePasswordFragment.class.getCanonicalName()).requireView();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void newPasswordIsSavedOnBackend() {
        submit(TestSession.PASSWORD, "changed77");

        TextView result = page.findViewById(R.id.change_password_result_id);
        assertEquals(page.getContext().getString(R.string.password_change_success), result.getText().toString());
        // The locally stored password is the SHA-1 hex of the new one, not the plain text.
        assertEquals(CommonUtils.sha1Hex("changed77"), UserData.getInstance().getEnteredHashedPassword());
        // A real login with the new hash confirms the change reached the server, not only local
        // state.
        TestSession.await(AuthSync.loginViaEmail(EMAIL, CommonUtils.sha1Hex("changed77")));
    }

    @Test
    public void wrongCurrentPasswordShowsError() {
        submit("not-my-password", "changed77");

        TextView result = page.findViewById(R.id.change_password_result_id);
        assertEquals(page.getContext().getString(R.string.password_change_current_incorrect), result.getText().toString());
        // After a rejected attempt the save button is still visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.change_password_save_id).getVisibility());
        TestSession.logIn(EMAIL);
    }

    @Test
    public void saveTurnsOnWhenCurrentPasswordIsTypedLast() {
        ((TextView) page.findViewById(R.id.change_password_new_password_id)).setText("changed77");
        ((TextView) page.findViewById(R.id.change_password_current_password_id)).setText(TestSession.PASSWORD);

        // Save must be enabled even though the current password was entered after the new one.
        assertTrue(page.findViewById(R.id.change_password_save_id).isEnabled());
    }

    /**
     * Fills current then new, taps save and idles so the backend reply is handled before the
     * caller reads the result.
     */
    private void submit(String current, String next) {
        ((TextView) page.findViewById(R.id.change_password_current_password_id)).setText(current);
        ((TextView) page.findViewById(R.id.change_password_new_password_id)).setText(next);
        click(page.findViewById(R.id.change_password_save_id));
        TestSession.idle();
    }

    /**
     * Resets the click-time guard so performClick is not ignored, then idles so the click's work
     * completes.
     */
    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
