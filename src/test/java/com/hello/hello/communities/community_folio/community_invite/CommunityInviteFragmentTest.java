/*
 * Tests the invite screen after Ann and Bea become friends: Bea, signed in last, creates the
 * community and opens its invite list, which holds one row. The row's view type shows the invite
 * state, 0 before the tap and 2 once the server has taken the invite.
 */
package com.hello.hello.communities.community_folio.community_invite;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.FriendSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inviting a friend from a community: the friend's row turns to invited once the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityInviteFragmentTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        String ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.befriend(ann, "ann@example.com");
        // Caches friend details with no paging, so the invite list has its one row before the
        // screen opens.
        TestSession.await(FriendSync.listFriendDetails(ann, (PageControl) null));
        communityId = CommunityTestData.create("Hikers");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void invitedFriendIsMarked() {
        CommunityInviteActivity activity = Robolectric.buildActivity(CommunityInviteActivity.class,
                CommunityInviteActivity.newIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Rows exist only after measure and layout; one 480 by 2000 pass lays out the single row.
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));

        list.getChildAt(0).findViewById(R.id.user_cell_right_action_layout_id).performClick();
        TestSession.idle();

        // The row's view type moves from 0 to 2 only after the idle has let the server's answer
        // arrive.
        assertEquals("invited", 2, list.getAdapter().getItemViewType(0));
    }
}
