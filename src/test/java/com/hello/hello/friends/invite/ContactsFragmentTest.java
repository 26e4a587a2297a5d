/*
 * Exercises the Invite tab of the friends screen against a backend that setUp starts and tearDown
 * stops around every test. One test calls contact matching directly; the rest open FriendsActivity
 * on tab index 2. Most of them go through openInviteTabWithContacts, which signs Bea in before
 * Ann, registers the one-entry AddressBook provider under the contacts authority and grants
 * READ_CONTACTS, all before the activity is built, because the tab reads contacts as it opens. A
 * paused executor can hold those reads back so the loading spinner can be checked before the
 * contacts arrive. The remaining tests reach the contacts prompt through the list footer and
 * answer it.
 */
package com.hello.hello.friends.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.friends.views.FriendInviteView;
import com.hello.hello.friends.views.LabeledLoadingSpinner;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.service.UserData;
import com.hello.hello.builders.Contact;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The invite tab: contact matching sends each list as what it is and marks members; the form sends an invitation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Users do not carry over between tests, so every test signs in its own.
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void emailOfMemberIsMatchedAndUnknownPhoneIsNot() throws Exception {
        // Bea signs in first so her email belongs to a member; Ann, signed in last, is the one
        // whose contacts are matched.
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        Contact email = Contact.fromEmail("bea@example.com", "Bea", "Test");
        // The number is parsed with the US region and belongs to no signed-in user, so it must
        // come back as a non-member.
        Contact phone = Contact.fromPhone(PhoneNumberUtil.getInstance().parse("+14155550100", "US"), "Cy", "Test");

        // The phone list is passed first and the email list second, each in a mutable ArrayList;
        // await blocks until the call yields the matched contacts.
        List<Contact> matched = TestSession.await(UserSync.checkMatchedContacts(
                new ArrayList<>(List.of(phone)), new ArrayList<>(List.of(email))));

        // Both contacts are returned whether or not they matched; membership is set on the same
        // Contact instances passed in, which is why those instances are checked.
        assertTrue(matched.contains(email) && matched.contains(phone));
        assertTrue(email.isMember());
        assertFalse(phone.isMember());
    }

    @Test
    public void invitationFormSendsInvite() {
        TestSession.signIn("Ann", "ann@example.com");
        // Tab index 2 opens the Invite tab, and setup() takes the activity through create, start
        // and resume.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        TestSession.idle();
        // The allowance is read before sending, so the check holds for any starting count: one
        // send uses exactly one invite.
        int invitesLeft = UserData.getInstance().getNumInvitesLeft();
        TextView firstName = activity.findViewById(R.id.friend_invite_first_name_id);
        firstName.setText("Cy");
        ((TextView) activity.findViewById(R.id.friend_invite_last_name_id)).setText("Test");
        ((TextView) activity.findViewById(R.id.friend_invite_email_id)).setText("cy@example.com");
        // The fields are filled first, then the send button is clicked and idle lets the request
        // and its result handling run.
        activity.findViewById(R.id.friend_invite_send_invite_id).performClick();
        TestSession.idle();

        assertEquals(invitesLeft - 1, UserData.getInstance().getNumInvitesLeft());
        // A successful send clears the form, seen here in the first-name field.
        assertEquals("", firstName.getText().toString());
    }

    /** The device's address book with one entry, Bea with her email. */
    public static class AddressBook extends ContentProvider {
        /**
         * MatrixCursor.addRow needs as many values as requested columns, so each query this
         * provider answers with a row must ask for exactly three columns; any other URI gets an
         * empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Email rows hold an id, the address and the display name, which is how Bea's email
            // reaches the matcher.
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) cursor.addRow(new Object[] {"1", "bea@example.com", "Bea Test"});
            // Name rows hold the display name followed by the given and family names.
            if (uri.equals(ContactsContract.Data.CONTENT_URI)) cursor.addRow(new Object[] {"Bea Test", "Bea", "Test"});
            return cursor;
        }
        /**
         * The provider reports itself created, and its write methods change nothing and report no
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void grantedTabShowsSpinnerThenContactsThenNoSearchResults() {
        // Contact reads queued here do not run until runAll, which keeps the tab in its loading
        // state.
        PausedExecutorService contactReads = new PausedExecutorService();
        FriendsActivity activity = openInviteTabWithContacts(contactReads).get();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        assertTrue(list.getHeaderAt(1) instanceof LabeledLoadingSpinner);
        // runAll releases the held reads; idle then delivers their results to the screen.
        contactReads.runAll();
        TestSession.idle();
        SearchBarView search = activity.findViewById(R.id.contacts_list_search_bar);
        assertEquals(View.VISIBLE, search.getVisibility());

        // "zzz" matches no contact, so the header at index 1 becomes a TextView with the
        // no-results string.
        search.setText("zzz");
        assertEquals(activity.getString(R.string.friend_invite_contacts_search_none_text), ((TextView) list.getHeaderAt(1)).getText().toString());
    }

    @Test
    public void deletingACharacterOfTheQueryListsTheContactItHid() {
        FriendsActivity activity = openInviteTabWithContacts().get();
        TestSession.idle();
        SearchBarView search = activity.findViewById(R.id.contacts_list_search_bar);
        // "Bex" matches no one; deleting index 2 to 3, the "x", leaves "Be", which matches "Bea
        // Test" again, so the filter has to widen as well as narrow.
        search.setText("Bex");
        search.getEditText().getText().delete(2, 3);
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void contactsAreListedAgainAfterRotation() {
        ActivityController<FriendsActivity> controller = openInviteTabWithContacts();
        TestSession.idle();

        // recreate destroys and rebuilds the activity as a rotation would; the rebuilt tab must
        // list Bea again, still marked as a member.
        controller.recreate();
        TestSession.idle();
        HeaderRecyclerView list = controller.get().findViewById(R.id.friend_text_invite_list_view_id);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((ContactsSectionAdapter) list.getAdapter()).getItem(0).isMember());
    }

    @Test
    public void contactNameIsListedAgainAfterProcessRestore() {
        ActivityController<FriendsActivity> controller = openInviteTabWithContacts();
        TestSession.idle();
        // The state is saved as before the process is killed and given to an activity built from
        // scratch.
        Bundle restored = TestSession.stateAfterProcessDeath(controller);

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup(restored).get();
        TestSession.idle();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        // Row views exist only after layout, so the list is measured and laid out tall enough
        // before the name view can be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("Bea Test", ((TextView) list.findViewById(R.id.text_invite_name_id)).getText().toString());
    }

    /** Bea is a member and in Ann's address book; Ann, who allows the contacts, opens the Invite tab. */
    private static ActivityController<FriendsActivity> openInviteTabWithContacts() {
        return openInviteTabWithContacts(null);
    }

    /** The contact reads wait on the given executor, where one is given, until it runs them. */
    private static ActivityController<FriendsActivity> openInviteTabWithContacts(Executor contactReads) {
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        // The executor is swapped in before the activity is built because the reads start while
        // the tab opens; null leaves the reads unheld.
        if (contactReads != null) ShadowPausedAsyncTask.overrideExecutor(contactReads);
        // Registered under the real contacts authority, the fake address book answers the app's
        // contact queries.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // With the permission held at start, the tab loads contacts without showing the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup();
    }

    /** Opens the Invite tab and taps its footer, which asks for the contacts through the prompt. */
    private static FriendsActivity openContactsPrompt() {
        // No permission is granted here, so the footer leads to the contacts prompt.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        // RecyclerView only holds views for visible rows, so the list is scrolled far down to lay
        // out the footer.
        list.scrollBy(0, 10000);
        list.findViewById(R.id.footer_button_container).performClick();
        TestSession.idle();
        return activity;
    }

    @Test
    public void grantingFromThePromptShowsSpinnerThenContacts() {
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        FriendsActivity activity = openContactsPrompt();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        // OK on the prompt makes the activity request the permission, which Robolectric records.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_access_button).performClick();
        // The permission is granted before the callback runs, so a check made inside it sees the
        // permission held; the callback gets the request code the activity used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The spinner shows as soon as the grant arrives, before idle lets the contact reads
        // finish.
        assertTrue(list.getHeaderAt(1) instanceof LabeledLoadingSpinner);
        TestSession.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((ContactsSectionAdapter) list.getAdapter()).getItem(0).isMember());
    }

    @Test
    public void noThanksOnThePromptKeepsTheFormAndOneShareFooter() {
        // Only Ann exists and no address book is registered, since only the layout after declining
        // is checked.
        TestSession.signIn("Ann", "ann@example.com");
        FriendsActivity activity = openContactsPrompt();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_text_invite_list_view_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_thanks_text_view).performClick();
        TestSession.idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        // The laid-out children must be exactly the invite form then one share footer, in that
        // order, so an extra footer or a contacts section fails the check.
        List<Class<?>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i).getClass());
        assertEquals(List.of(FriendInviteView.class, ShareFooterView.class), rows);
    }
}
