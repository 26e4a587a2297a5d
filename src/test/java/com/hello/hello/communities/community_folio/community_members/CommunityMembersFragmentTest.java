/*
 * Covers the member list of a community that Ann creates and Bea joins in setUp, so the list
 * starts with two rows and Ann comes first. openMembers builds the screen and lays out its list.
 * leaderChooses switches to Ann, refreshes the cached community, long-presses Bea's row and
 * confirms the option at an index: 0 removes her and 1 bans her. Results are checked in the list,
 * in the member count fetched again, and in Bea's later join being refused.
 */
package com.hello.hello.communities.community_folio.community_members;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.models.realm.RCommunity;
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

/** A community's member list shows its creator and the members who joined; its leader removes or bans a member. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMembersFragmentTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        // Caches the community as Bea before she joins it.
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        TestSession.await(CommunitySync.joinCommunity(communityId));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private RecyclerView openMembers() {
        CommunityMembersActivity activity = Robolectric.buildActivity(CommunityMembersActivity.class,
                CommunityMembersActivity.newIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Rows exist only after measure and layout, which is why the helper lays out the list
        // before returning it.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** As the leader, long-presses the joined member and confirms the option at the given index. */
    private RecyclerView leaderChooses(int option) {
        TestSession.logIn("ann@example.com");
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        RecyclerView list = openMembers();
        // Row 1 is Bea, because row 0 is the creator, as listsMembers asserts.
        list.getChildAt(1).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(option);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        return list;
    }

    @Test
    public void removedMemberLeavesList() {
        RecyclerView list = leaderChooses(0);

        // Only Ann's row is left in the adapter after the removal.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        assertEquals(1, RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId).getNumMembers());
    }

    @Test
    public void bannedMemberCannotRejoin() {
        RecyclerView list = leaderChooses(1);

        assertEquals(1, list.getAdapter().getItemCount());
        TestSession.logIn("bea@example.com");
        // awaitFault expects the join to fail; a successful join fails the test.
        TestSession.awaitFault(CommunitySync.joinCommunity(communityId));
    }

    @Test
    public void refusedJoinKeepsCachedCount() {
        leaderChooses(1);
        TestSession.logIn("bea@example.com");
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));

        // Bea caches a count of 1 first, and the refused join must leave that cached count
        // unchanged.
        TestSession.awaitFault(CommunitySync.joinCommunity(communityId));

        assertEquals(1, RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId).getNumMembers());
    }

    @Test
    public void listsMembers() {
        RecyclerView list = openMembers();

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann Test", ((TextView) list.getChildAt(0).findViewById(R.id.user_cell_user_name_id)).getText().toString());
    }
}
