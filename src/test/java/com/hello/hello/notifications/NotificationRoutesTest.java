/*
 * Covers how Ann's notifications lead on to dialogs and screens. setUp signs up Ann and then Bea,
 * so sync calls made before any logIn act as Bea. Each test builds its data through sync calls
 * under the account logIn selects, then opens NotificationsActivity on a tab with openTab. It then
 * taps a row and follows the dialog or the started activity, often through openCard. openTab keeps
 * the screen in a field that the tests read started intents from. It returns the visible tab's
 * list, waited on and laid out so its rows have views.
 */
package com.hello.hello.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.activities.WebViewActivity;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.notifications.fragment.NotificationsBaseFragment;
import com.hello.hello.notifications.fragment.UserNotificationsFragment;
import com.hello.hello.notifications.notification_dialogs.community_requested.CommunityRequestCardActivity;
import com.hello.hello.notifications.notification_dialogs.friend_accepted.FriendAcceptedCardActivity;
import com.hello.hello.notifications.notification_dialogs.said_hello_notification.SaidHelloCardActivity;
import com.hello.hello.builders.Contact;
import com.hello.hello.builders.IceBreakerMessage;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.personas.PersonaListAllActivity;
import com.hello.hello.service.listener.PotentialsListener;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.InviteSync;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ann's notifications: a friend request and its dialog, marking a tab read, a profile visit, a community invitation, a persona unlock, an accepted request or invitation, the new account's tips. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutesTest {
    /**
     * Account ids returned by signIn, used as targets of sync calls and in assertions.
     */
    private String ann;
    private String bea;
    /**
     * Replaced by every openTab call, so it always refers to the most recently opened
     * notifications screen.
     */
    private NotificationsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** The user opens her notifications on the given tab; returns its laid-out list once a row came. */
    private RecyclerView openTab(int page) {
        // With no email given, the tab is opened as Ann.
        return openTab("ann@example.com", page);
    }

    private RecyclerView openTab(String email, int page) {
        // Makes this account the current user before the screen is built, so the notifications
        // shown are that account's.
        TestSession.logIn(email);
        activity = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.newIntent(RuntimeEnvironment.getApplication(), page, null)).setup().get();
        TestSession.idle();
        RecyclerView list = null;
        // Keeps the last fragment that is both visible and user-visible. If none matches, list
        // stays null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsBaseFragment && f.isVisible() && f.getUserVisibleHint()) list = f.getView().findViewById(R.id.notifications_recycler_view);
        }
        // Idles up to 40 rounds, stopping as soon as the adapter has a row. After 40 empty rounds
        // it returns the empty list and the caller's checks fail.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        // measure with a zero spec, which is UNSPECIFIED, then an explicit 480 by 2000 layout.
        // This creates the child views that getChildAt and findViewHolderForAdapterPosition rely
        // on.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Taps the tab's first row, checks it opens a card of this class, and starts that card. */
    private <T extends Activity> T openCard(RecyclerView tab, Class<T> cardClass) {
        // Row 0 must already have a view holder, which openTab's layout provides.
        tab.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(cardClass.getName(), card.getComponent().getClassName());
        // The card is built from the intent the tap produced, so it receives whatever extras the
        // row put on it.
        T cardActivity = Robolectric.buildActivity(cardClass, card).setup().get();
        TestSession.idle();
        return cardActivity;
    }

    @Test
    public void markAllReadMarksTheTabsNotificationsViewed() {
        // Bea, still the current user after setUp, sends Ann the friend request.
        TestSession.await(FriendSync.addFriend(ann));
        RecyclerView list = openTab(0);
        // Mark-all asks for confirmation, so the dialog's positive button is pressed before
        // idling.
        list.findViewById(R.id.notification_header_mark_all_text_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // The first stored RNotification is taken as the request and must now be marked viewed.
        RNotification request = RealmQueries.forDefaultRealm().queryAll(RNotification.class).first();
        assertTrue(request.isViewed());
    }

    @Test
    public void heartOnAnnsJotShowsOnTheJotTab() {
        TestSession.logIn("ann@example.com");
        // Ann writes a jot under persona 1; await returns the new jot's id, which Bea then hearts.
        String jot = TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jazz tonight").setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.logIn("bea@example.com");
        TestSession.await(FolioSync.addHeart(jot));

        // Row 0 of tab 1 must show the jot with a heart count of exactly "1".
        TextView hearts = openTab(1).getChildAt(0).findViewById(R.id.notification_jot_cell_heart_number);
        assertEquals("1", hearts.getText().toString());
    }

    @Test
    public void profileVisitDialogExploresTheVisitor() {
        // Bea, the current user, visits Ann's profile, which puts a visit row on Ann's tab 0.
        TestSession.await(UserSync.visitProfile(ann, 2L));
        openTab(0).findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exploreButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Only checks that Bea's id appears somewhere in the extras' string form, not under which
        // key.
        assertTrue(next.getExtras().toString().contains(bea));
    }

    @Test
    public void communityInvitationIsAcceptedFromItsCard() {
        TestSession.befriend(ann, "ann@example.com");
        TestSession.logIn("bea@example.com");
        // Bea creates the community and invites Ann; the invitation then shows on Ann's tab 2.
        String community = CommunityTestData.create("Gardening");
        TestSession.await(CommunitySync.inviteFriends(community, new String[]{ann}));
        CommunityRequestCardActivity cardActivity = openCard(openTab(2), CommunityRequestCardActivity.class);
        // Accepting goes through the session, so idling comes before reading the intent the card
        // started.
        cardActivity.findViewById(R.id.acceptButton).performClick();
        TestSession.idle();

        Intent next = shadowOf(cardActivity).getNextStartedActivity();
        assertEquals(CommunityFolioActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void friendAcceptedCardLeadsToChat() {
        TestSession.logIn("ann@example.com");
        TestSession.befriend(bea, "bea@example.com");
        FriendAcceptedCardActivity card = openCard(openTab("ann@example.com", 0), FriendAcceptedCardActivity.class);
        assertEquals("Bea Test", ((TextView) card.findViewById(R.id.nameTextView)).getText().toString());
        card.findViewById(R.id.messageButton).performClick();

        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // Opening the chat also finishes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void invitedPersonsSignUpShowsHerCardToTheInviter() {
        TestSession.logIn("ann@example.com");
        // Ann invites Cy by email first; Cy signing up with that address is what puts Cy's card on
        // Ann's tab 0.
        TestSession.await(InviteSync.addInvitation(Contact.fromEmail("cy@example.com", "Cy", "Test")));
        TestSession.signIn("Cy", "cy@example.com");
        FriendAcceptedCardActivity cardActivity = openCard(openTab(0), FriendAcceptedCardActivity.class);
        assertEquals("Cy Test", ((TextView) cardActivity.findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void newAccountsTipsAreOnSystemTabAndExploreTheirScreens() {
        // A fresh account already has tips on tab 3. Exploring the first one must start
        // PersonaListAllActivity.
        openTab(3).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exploreButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonaListAllActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void helloNotificationShowsSendersCard() {
        // Bea, the current user, sends Ann a hello message.
        TestSession.await(UserSync.sendIcebreaker(IceBreakerMessage.forTargetUser(ann).setMessage("Hi Ann")));
        TestSession.logIn("ann@example.com");
        // Listens for updates while idling up to 40 rounds, stopping once flagged connection
        // suggestions are stored in Realm. The listener is stopped before the tab opens.
        PotentialsListener potentials = new PotentialsListener(null);
        potentials.listenForUpdates();
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryFlaggedConnectionSuggestions().isEmpty(); i++) TestSession.idle();
        potentials.stopListening();
        SaidHelloCardActivity cardActivity = openCard(openTab("ann@example.com", 0), SaidHelloCardActivity.class);
        assertEquals("Bea Test", ((TextView) cardActivity.findViewById(R.id.potential_card_view_name_text)).getText().toString());
    }

    @Test
    public void friendRequestNotificationOpensDialogThatAccepts() {
        TestSession.await(FriendSync.addFriend(ann));
        RecyclerView list = openTab(0);
        // Exactly one row: the request notification.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.acceptRequestBox).performClick();
        // The accept goes through the session; the idle lets it complete before Ann's friend list
        // is read.
        TestSession.idle();

        // Ann's friends must be exactly Bea. The cast to PageControl picks the listFriends
        // overload that takes one.
        assertArrayEquals(new String[]{bea},
                TestSession.await(FriendSync.listFriends(ann, (PageControl) null)).getResponseData());
    }

    @Test
    public void reopenedTabCountsItsLoadedNotifications() {
        TestSession.await(FriendSync.addFriend(ann));
        openTab(0);
        // The second call builds a fresh screen on the same tab and replaces the activity field.
        // The count below is read from that second screen.
        openTab(0);
        Integer count = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several UserNotificationsFragment instances are found, the last one's count is
            // kept.
            if (f instanceof UserNotificationsFragment) count = ((NotificationsBaseFragment) f).getViewModel().getNotificationCount().getValue();
        }
        assertEquals(Integer.valueOf(1), count);
    }

    @Test
    public void unlockNotificationShowsDialogThatOpensCommunityCreation() {
        TestSession.logIn("ann@example.com");
        // Unlocking persona 1 as Ann puts an unlock row on her tab 2.
        TestSession.await(CommunitySync.unlockPersona(1));
        RecyclerView list = openTab(2);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.createCommunityButton).performClick();
        assertTrue(!dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        // The community button sends ParentActivity the "createCommunity" action, the same action
        // ParentActivity handles as its create-community shortcut.
        assertEquals("createCommunity", next.getAction());
    }

    @Test
    public void jotPersonaUpdateDialogsWhyButtonOpensHelpPage() {
        TestSession.logIn("ann@example.com");
        RealmTransaction.withoutRealm().executeSafely(realm -> {
            // The notification is written straight into Realm with the id "jot-persona-update" in
            // the SYSTEM group, so it shows on tab 3.
            RNotification update = realm.createObject(RNotification.class, "jot-persona-update");
            update.setType(NotificationType.JOT_PERSONA_UPDATE);
            update.setTypeGroup(NotificationGroup.SYSTEM);
            // Dated one minute after the current time, later than the other notifications made
            // during the test; row 0 is expected to be this update.
            update.setDate(new Date(System.currentTimeMillis() + 60000));
            return update;
        });
        openTab(3).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clears anything started by tapping the row, so the intent read below comes from the why
        // button.
        shadowOf(activity).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.whyButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
