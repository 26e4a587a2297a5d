/*
 * Tests the edit-account page, opened directly for a signed-in user. Email and phone changes go
 * through dialogs and show up as unverified until verification is requested. The password can be
 * reset with a code the backend recorded. Deletion runs a survey and ends on the login screen with
 * the old credentials refused. Dialog buttons and page rows are tapped through click, which clears
 * the click guard and idles, and refresh reloads the account from the backend.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.PhoneNumberInputView;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.SentCodes;

/** The edit-account page: email and phone changes, password reset while signed in, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class EditAccountFragmentTest {
    private static final String EMAIL = "ada@example.com";
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    /**
     * The id returned by signIn; used to reload details and to look up codes the backend sent.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        userId = TestSession.signIn("Ada", EMAIL);
        activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.EDIT_ACCOUNT))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void newEmailIsUnverifiedThenVerifiedOrCleared() {
        click(activity.findViewById(R.id.edit_account_email_id));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.emailEditText)).setText("ada.new@example.com");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Reloads from the backend so the screen shows the saved email rather than the value typed
        // into the dialog.
        refresh();
        assertEquals("ada.new@example.com", text(R.id.edit_account_email_id));
        click(activity.findViewById(R.id.edit_account_verify_email_id));
        assertEquals(activity.getString(R.string.toast_verification_code_sent), toast());

        click(activity.findViewById(R.id.edit_account_email_id));
        // The neutral button drops the pending unverified email, so after the reload the original
        // address is shown again.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        refresh();
        assertTrue(TextUtils.isEmpty(UserData.getInstance().getUnverifiedEmail()));
        assertEquals(EMAIL, text(R.id.edit_account_email_id));
    }

    @Test
    public void newPhoneIsUnverifiedAndCanBeVerified() {
        click(activity.findViewById(R.id.edit_account_phone_number_id));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PhoneNumberInputView) dialog.findViewById(R.id.dialog_edit_phone_phone_number_input)).setInternationalPhoneNumber("+16502530002");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The screen hears of the change from UserData, with no reload.
        assertEquals(activity.getString(R.string.edit_profile_unverified_phone_number), text(R.id.edit_account_phone_number_header_id));
        click(activity.findViewById(R.id.edit_account_verify_phone_number_id));
        assertEquals(activity.getString(R.string.toast_verification_code_sent), toast());
        // The national number leaves out the country code: +16502530002 gives 6502530002.
        assertEquals(6502530002L, UserData.getInstance().getUnverifiedPhoneNumber().getNationalNumber());
    }

    @Test
    public void forgotPasswordResetsItWithMailedCode() {
        click(activity.findViewById(R.id.edit_account_password_id));
        click(activity.findViewById(R.id.change_password_forgot_id));
        TestSession.idle();

        ((TextView) activity.findViewById(R.id.reset_password_reset_code_id)).setText(SentCodes.get("reset", userId));
        ((TextView) activity.findViewById(R.id.reset_password_new_password_id)).setText("fresh99");
        // The reset code was read from the backend's record of codes sent for "reset" to this
        // user.
        click(activity.findViewById(R.id.reset_password_reset_id));

        assertEquals(activity.getString(R.string.password_reset_success), text(R.id.reset_password_result_id));
        // Logging in with the new password's hash proves the reset was saved on the server.
        TestSession.await(AuthSync.loginViaEmail(EMAIL, CommonUtils.sha1Hex("fresh99")));
    }

    @Test
    public void mailedResetCodeStaysValidWhenScreenIsRecreated() {
        click(activity.findViewById(R.id.edit_account_password_id));
        click(activity.findViewById(R.id.change_password_forgot_id));
        // The code is read before recreation; an equal code afterwards shows the new screen did
        // not request another one.
        String code = SentCodes.get("reset", userId);
        controller.recreate();
        TestSession.idle();

        assertEquals(code, SentCodes.get("reset", userId));
    }

    @Test
    public void deleteAccountOpensSurveyThenLogin() {
        // Clears earlier starts so only activities started by the deletion are read below.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.edit_account_delete_account));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The survey is started for a result, and its URL ends with the English survey path.
        Intent survey = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(survey.getStringExtra("web_url").endsWith("/en/survey/index.html"));
        // Delivering a cancelled result from the survey lets the deletion flow go on to the login
        // screen.
        shadowOf(activity).receiveResult(survey, Activity.RESULT_CANCELED, null);
        TestSession.idle();

        List<String> started = new ArrayList<>();
        // All started intents are drained, because the login screen need not be the first one
        // started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.contains(LoginActivity.class.getName()));
        assertTrue(activity.isFinishing());
        // awaitFault returns non-null here, showing that a login with the old credentials now
        // fails.
        assertNotNull(TestSession.awaitFault(AuthSync.loginViaEmail(EMAIL, CommonUtils.sha1Hex(TestSession.PASSWORD))));
    }

    /** Reloads the account as the screen does, so no reply to an earlier request is shown last. */
    private void refresh() {
        // Waits for the details request and then idles so the screen applies the reply before the
        // caller reads it.
        TestSession.await(UserSync.getDetails(userId));
        TestSession.idle();
    }

    private static String toast() {
        // The toast uses a custom view, so its text is read from the toastTextView inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clears the click guard so performClick is not dropped, then idles so the click's work and
     * any backend reply finish.
     */
    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
