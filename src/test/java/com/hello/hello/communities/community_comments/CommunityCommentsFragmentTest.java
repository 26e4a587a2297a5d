package com.hello.hello.communities.community_comments;

import static org.junit.Assert.assertEquals;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community's live chat: a member's message reaches the community's chat. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentsFragmentTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Bakers");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void memberMessageReachesChat() {
        CommunityCommentsActivity activity = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        HEditText input = activity.findViewById(R.id.base_input_bar_input_id);
        input.setText("Sourdough tips, anyone?");
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        TestSession.idle();

        assertEquals("", input.getText().toString());
        TestSession.await(CommunitySync.listComments(communityId,
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        assertEquals("Sourdough tips, anyone?",
                RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first().getCommentText());
    }
}
