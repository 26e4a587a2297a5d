package com.hello.hello.friends.invite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.hello.hello.TestSession;
import com.hello.hello.builders.Contact;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invite tab's contact matching: each list reaches the server as what it is, and members come back marked. */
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
}
