package com.hello.hello.friends.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.builders.Contact;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite tab: contact matching sends each list as what it is and marks members; the form sends an invitation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void emailOfMemberIsMatchedAndUnknownPhoneIsNot() throws Exception {
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        Contact email = Contact.fromEmail("bea@example.com", "Bea", "Test");
        Contact phone = Contact.fromPhone(PhoneNumberUtil.getInstance().parse("+14155550100", "US"), "Cy", "Test");

        List<Contact> matched = TestSession.await(UserSync.checkMatchedContacts(
                new ArrayList<>(List.of(phone)), new ArrayList<>(List.of(email))));

        assertTrue(matched.contains(email) && matched.contains(phone));
        assertTrue(email.isMember());
        assertFalse(phone.isMember());
    }

    @Test
    public void invitationFormSendsInvite() {
        TestSession.signIn("Ann", "ann@example.com");
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        TestSession.idle();
        int invitesLeft = UserData.getInstance().getNumInvitesLeft();
        TextView firstName = activity.findViewById(R.id.friend_invite_first_name_id);
        firstName.setText("Cy");
        ((TextView) activity.findViewById(R.id.friend_invite_last_name_id)).setText("Test");
        ((TextView) activity.findViewById(R.id.friend_invite_email_id)).setText("cy@example.com");
        activity.findViewById(R.id.friend_invite_send_invite_id).performClick();
        TestSession.idle();

        assertEquals(invitesLeft - 1, UserData.getInstance().getNumInvitesLeft());
        assertEquals("", firstName.getText().toString());
    }
}
