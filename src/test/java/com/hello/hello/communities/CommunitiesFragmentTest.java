/*
 * Tests the create-community button on CommunitiesActivity for two kinds of user. An email user
 * goes straight to CreateCommunityActivity. A user who signed up by phone first gets
 * VerifyEmailDialog. The second test fills the dialog and sends it, then opens the verification
 * link over HTTP with the code the backend recorded. It then idles until UserData holds the new
 * email, and expects the dialog to be gone and creation to start.
 */
package com.hello.hello.communities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.create_community.CreateCommunityActivity;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SentCodes;

/** The communities screen: its create button opens the creation flow once the eligible personas are known; its email gate verifies an email before creation goes on. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void createButtonOpensCreation() {
        // Ann signed up with an email, so no gate should appear.
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.create_community_button_id).performClick();
        // Idling lets the data loaded on the click arrive before creation starts.
        TestSession.idle();

        assertEquals(CreateCommunityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailGateVerifiesEmailThenOpensCreation() throws Exception {
        // A user who signed up by phone has no email, so the create button opens the email gate.
        TestSession.signUpByPhone("Ann", "+16502530000");
        // The password is passed as the SHA-1 hex of TestSession.PASSWORD.
        TestSession.await(AuthSync.loginViaPhone(LocaleUtils.parsePhoneNumber("+16502530000"), CommonUtils.sha1Hex(TestSession.PASSWORD)));
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.create_community_button_id).performClick();
        TestSession.idle();
        // The gate is a fragment found by its TAG; the cast would see null if the button had gone
        // straight to creation.
        VerifyEmailDialog dialog = (VerifyEmailDialog) activity.getSupportFragmentManager().findFragmentByTag(VerifyEmailDialog.TAG);
        dialog.emailInput.setText("ann.new@example.com");
        // With an address typed, the send button must be visible.
        assertEquals(View.VISIBLE, dialog.sendButton.getVisibility());
        // Resets the single-click guard's last click time to 0, so this click is not dropped as
        // following the create-button click too closely.
        SingleClickKt.setLastClickTime(0);
        dialog.sendButton.performClick();
        TestSession.idle();
        // After sending, the sent section shows the address the mail went to.
        assertEquals(View.VISIBLE, dialog.emailSentSection.getVisibility());
        assertEquals("ann.new@example.com", dialog.emailSentAddressText.getText().toString());

        // The user opens the link from the mail.
        new URL(System.getProperty("backend.url") + "/user/verify?code=" + SentCodes.verification("ann.new@example.com")).openStream().close();
        // The database stand-in polls for changes about once a second.
        for (int i = 0; i < 10 && UserData.getInstance().getEmail().isEmpty(); i++) TestSession.idle();
        // UserData gets the new email only after the backend records the verification, which the
        // loop above waits for in up to 10 idles.
        assertEquals("ann.new@example.com", UserData.getInstance().getEmail());
        // Once the email is set, the dialog removes itself and creation goes on.
        assertFalse(dialog.isAdded());
        assertEquals(CreateCommunityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
