/*
 * Checks the community folio as Bea, a visitor, sees it. Ann creates the community and Bea signs
 * in last, and setUp caches the community's details the way the browse and search lists do before
 * a tap. Helpers open and settle the folio, pick an options-menu item by index, or fetch details
 * again so that assertions read the server's state from Realm. TestSession.logIn switches the
 * acting user in the middle of a test for the deletion and leader steps. Dialogs are driven
 * through ShadowDialog.getLatestDialog after each tap, so each step depends on the step before it
 * having shown its dialog.
 */
package com.hello.hello.communities.community_folio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_comments.CommunityCommentsActivity;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.JotOption;
import com.hello.hello.service.sync.FolioSync;
import android.widget.ListView;
import com.hello.hello.communities.list.JotList;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community folio as a visitor sees it: joining, leaving, muting, reporting it or its leader, its header's chat, and joining a community deleted meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFolioFragmentTest {
    /**
     * Ann's user id as signIn returns it; the leader report is expected to carry this id.
     */
    private String ann;
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        // cached as the browse and search lists cache it before a tap opens the folio
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Builds the folio for communityId and idles so that its load finishes before the test taps
     * anything.
     */
    private CommunityFolioActivity openFolio() {
        CommunityFolioActivity activity = Robolectric.buildActivity(CommunityFolioActivity.class,
                CommunityFolioActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        return activity;
    }

    /**
     * Fetches details from the server before it reads the cached record, so membership and counts
     * reflect the server after each action.
     */
    private RCommunity fetched() {
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
    }

    @Test
    public void joinThenLeave() {
        CommunityFolioActivity activity = openFolio();
        activity.findViewById(R.id.community_folio_join_button).performClick();
        TestSession.idle();
        assertTrue(fetched().requesterIsMember());
        // Two members: Ann, who created the community, and Bea, who just joined.
        assertEquals(2, fetched().getNumMembers());

        SingleClickKt.setLastClickTime(0); // the next tap comes after the double-tap window
        activity.findViewById(R.id.community_folio_options_button).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // As a member, item 2 leads to a leave confirmation; in mutingShowsMutedIcon the same
        // index mutes a non-member, so the index depends on the menu built for the current role.
        shadowOf(options.getListView()).performItemClick(2);
        TestSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertFalse(fetched().requesterIsMember());
        assertEquals(1, fetched().getNumMembers());
    }

    @Test
    public void joiningDeletedCommunityTellsSo() {
        CommunityFolioActivity activity = openFolio();
        // Ann deletes the community while Bea's folio is still open, so Bea taps join on data that
        // is out of date.
        TestSession.logIn("ann@example.com");
        TestSession.await(CommunitySync.deleteCommunity(communityId));
        TestSession.logIn("bea@example.com");

        activity.findViewById(R.id.community_folio_join_button).performClick();
        TestSession.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.community_has_been_deleted),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The join button stays visible because the join did not go through.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.community_folio_join_button).getVisibility());
    }

    /**
     * Opens the options menu, clicks the item at the given index and idles; it confirms no
     * follow-up dialog, so it suits options that act at once or start another screen.
     */
    private void chooseOption(CommunityFolioActivity activity, int item) {
        activity.findViewById(R.id.community_folio_options_button).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        TestSession.idle();
    }

    @Test
    public void mutingShowsMutedIcon() {
        CommunityFolioActivity activity = openFolio();
        chooseOption(activity, 2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.community_folio_muted_image_view).getVisibility());
        assertTrue(fetched().isMutedByRequester());
    }

    @Test
    public void reportedCommunityIsHidden() {
        CommunityFolioActivity activity = openFolio();
        // Index 0 starts the report screen, which is then built by hand from the recorded intent.
        chooseOption(activity, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        RecyclerView types = reportActivity.findViewById(R.id.recyclerView);
        types.measure(0, 0);
        types.layout(0, 0, 480, 2000);
        // Ticks the first abuse type in the laid-out list before the report is sent from the menu.
        types.getChildAt(0).findViewById(R.id.abuseTypeCheckBox).performClick();
        shadowOf(reportActivity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        assertTrue(reportActivity.isFinishing());
        // After the report, the cached community carries the DELETED status, which hides it from
        // this user.
        assertEquals(RecordStatus.DELETED,
                RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId).getSyncStatus());
    }

    @Test
    public void reportLeaderReportsLeader() {
        CommunityFolioActivity activity = openFolio();
        chooseOption(activity, 1);

        // The report's content_id is Ann's user id, so the report targets the leader and not the
        // community.
        assertEquals(ann, shadowOf(activity).getNextStartedActivity().getStringExtra("content_id"));
    }

    @Test
    public void headerChatOpensCommunityChat() {
        RecyclerView jots = openFolio().findViewById(R.id.community_folio_jot_recycler_view);
        jots.measure(0, 0);
        // The list is laid out 4000 tall so that the header with its chat row gets created.
        jots.layout(0, 0, 480, 4000);
        jots.findViewById(R.id.community_folio_header_chat_layout).performClick();

        // Read from the application's shadow, which records activity starts made from any context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityCommentsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void memberPostsJotIntoCommunity() {
        // Bea joins before the folio opens, so the folio shows her as a member.
        TestSession.await(CommunitySync.joinCommunity(communityId));
        CommunityFolioActivity activity = openFolio();
        activity.findViewById(R.id.community_folio_create_jot_button_id).performClick();
        TestSession.idle();
        // Picks the text jot type; the compose screen is then built from the intent this tap
        // started.
        activity.findViewById(R.id.textComposeJotMenuImageView).performClick();
        TestSession.idle();
        JotComposeActivityRedesignRedo compose = Robolectric.buildActivity(JotComposeActivityRedesignRedo.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSession.idle();
        ((EditText) compose.findViewById(R.id.gestureTextView)).setText("Trail is muddy today");
        shadowOf(compose).clickMenuItem(R.id.nextMenu);
        // Idles between nextMenu and the post item, so the work of the first menu click finishes
        // before the jot is posted.
        TestSession.idle();
        shadowOf(compose).clickMenuItem(R.id.action_post_jot_id);
        TestSession.idle();

        assertTrue(compose.isFinishing());
        // A new JotList loads the community's jots once idled; this is the only jot there, so item
        // 0 has to be the one just posted.
        JotList jots = new JotList(communityId);
        TestSession.idle();
        assertEquals("Trail is muddy today", jots.getItem(0).getText());
    }

    @Test
    public void leaderRemovesJotFromCommunity() {
        TestSession.await(CommunitySync.joinCommunity(communityId));
        // Bea posts into the community, so Ann, as leader, has another member's jot to remove.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Buy my boots").setCommunityId(communityId)));
        TestSession.logIn("ann@example.com");
        // Refreshes the cached community as Ann, so the folio opens with her as the viewer.
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        CommunityFolioActivity activity = openFolio();
        RecyclerView jots = activity.findViewById(R.id.community_folio_jot_recycler_view);
        jots.measure(0, 0);
        jots.layout(0, 0, 480, 4000);
        jots.findViewById(R.id.jot_view_options_image_id).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Finds the option by value and not by index; if it is missing, nothing is clicked and the
        // confirm step below fails.
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == JotOption.REMOVE_JOT_FROM_COMMUNITY) shadowOf(options).performItemClick(i);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        JotList list = new JotList(communityId);
        TestSession.idle();
        assertEquals(0, list.getItemCount());
        // The success toast is read from its own toastTextView, like the other custom toasts in
        // these tests.
        assertEquals("Removed from the community.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
    }
}
