package com.hello.hello.communities.community_folio.community_members;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community's member list shows its creator and the members who joined. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMembersFragmentTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        TestSession.await(CommunitySync.joinCommunity(communityId));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void listsMembers() {
        CommunityMembersActivity activity = Robolectric.buildActivity(CommunityMembersActivity.class,
                CommunityMembersActivity.newIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann Test", ((TextView) list.getChildAt(0).findViewById(R.id.user_cell_user_name_id)).getText().toString());
    }
}
