package com.hello.hello.communities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.create_community.CreateCommunityActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The communities screen: its create button opens the creation flow once the eligible personas are known; its email gate sends a verification. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        SingleClickKt.setLastClickTime(0);
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void createButtonOpensCreation() {
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.create_community_button_id).performClick();
        TestSession.idle();

        assertEquals(CreateCommunityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailGateSendsVerification() {
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        // shown by the create button for a user without an email (one signed up by phone)
        VerifyEmailDialog dialog = VerifyEmailDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), VerifyEmailDialog.TAG);
        TestSession.idle();
        dialog.emailInput.setText("ann.new@example.com");
        assertEquals(View.VISIBLE, dialog.sendButton.getVisibility());
        dialog.sendButton.performClick();
        TestSession.idle();

        assertEquals(View.VISIBLE, dialog.emailSentSection.getVisibility());
        assertEquals("ann.new@example.com", dialog.emailSentAddressText.getText().toString());
        assertEquals("ann.new@example.com", UserData.getInstance().getUnverifiedEmail());
    }
}
