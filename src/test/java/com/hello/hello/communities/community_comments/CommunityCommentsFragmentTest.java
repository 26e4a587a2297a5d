/*
 * Drives the community chat screen under Robolectric against a backend that each test starts
 * fresh, with Ann signed in and a community named Bakers created while she is signed in. Each test
 * builds the chat activity from its own intent, acts on its views, and calls TestSession.idle
 * before it asserts, so that queued work and server answers have run. A post is confirmed by
 * fetching comments again through CommunitySync.listComments and reading the first cached comment
 * from the default Realm, not by trusting the screen. One test reads Firebase database
 * registrations by reflection to show that no chat listener outlives the destroyed screen.
 */
package com.hello.hello.communities.community_comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.expressions.ChooseExpressionActivity;
import com.hello.hello.expressions.ChooseExpressionPagerActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A community's live chat: a member's message, and an expression bought from its picker, reach the community's chat; a refused message stays typed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentsFragmentTest {
    /**
     * Id of the community created in setUp; every test opens the chat for it and queries its
     * comments.
     */
    private String communityId;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before signIn, which talks to it; stopBackend in tearDown pairs
        // with this call so that no server state carries into the next test.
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
        // Lets the chat's first load settle before the input is touched, so the send does not race
        // the screen's setup.
        TestSession.idle();
        HEditText input = activity.findViewById(R.id.base_input_bar_input_id);
        input.setText("Sourdough tips, anyone?");
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        TestSession.idle();

        // An emptied input is the screen's sign that the send succeeded; in
        // refusedMessageStaysInInput, where the send is refused, the text stays in the input
        // instead.
        assertEquals("", input.getText().toString());
        // Fetches the first page of five comments from the server into Realm, so the next
        // assertion reads what the server stored and not something the screen cached on its own.
        TestSession.await(CommunitySync.listComments(communityId,
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        // Only one comment was posted, so the first cached comment for the community has to be
        // this message.
        assertEquals("Sourdough tips, anyone?",
                RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first().getCommentText());
    }

    @Test
    public void refusedMessageStaysInInput() {
        CommunityCommentsActivity activity = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        TestSession.await(CommunitySync.leaveCommunity(communityId)); // no longer a member, the chat still open
        HEditText input = activity.findViewById(R.id.base_input_bar_input_id);
        input.setText("Rye starter to share");
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        TestSession.idle();

        // The refusal appears as a custom toast, so its text is read from that toast's own
        // toastTextView; a toast with another layout would fail this lookup.
        assertEquals(activity.getString(R.string.toast_create_chat_comment_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        // Keeping the typed text after a refusal lets the user send it again without retyping.
        assertEquals("Rye starter to share", input.getText().toString());
    }

    @Test
    public void chatClosedBeforeFetchAnswersLeavesNoChatListener() throws Exception {
        // Seeds a comment on the server so that the chat has a last comment to fetch when it
        // opens.
        TestSession.await(CommunitySync.addComment(CommentBuilder.forTarget(communityId).setComment("Rising slowly")));
        // Runs the lifecycle through destroy with no idle in between, so the fetch started during
        // create is still pending when the activity is gone.
        Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).create().start().resume().pause().stop().destroy();
        TestSession.idle(); // the last-comment fetch answers after the screen is gone

        // Reads Firebase's Repo singleton through TestSession.field by class and field name, so
        // the test depends on those internal names staying as they are.
        Object repo = TestSession.field(Class.forName("com.google.firebase.database.Repo"), "INSTANCE").get(null);
        // Each registration is a live listener; a query path that contains communityChat would
        // mean the late fetch attached a chat listener for a screen that no longer exists. An
        // empty registration list passes.
        for (Object registration : (Iterable<?>) TestSession.field(repo.getClass(), "registrations").get(repo)) {
            Object query = TestSession.field(registration.getClass(), "query").get(registration);
            assertFalse(TestSession.field(query.getClass(), "path").get(query).toString().contains("communityChat"));
        }
    }

    @Test
    public void boughtExpressionIsPostedAsComment() {
        // The login's 10 karma and nine jots' 10 each reach level 2, which brings 50 coins.
        for (int i = 0; i < 9; i++)
            TestSession.await(FolioSync.createJot(new JotBuilder().setText("Loaf " + i).setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        // Fetches the user's state from the server so the coins from the level-up are known on the
        // device before the picker opens.
        TestSession.await(UserSync.getHeartbeat());
        CommunityCommentsActivity chat = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        // Robolectric only records the start of the picker, so the picker is built by hand from
        // the next started intent.
        chat.findViewById(R.id.community_comment_bar_select_expression_button).performClick();
        ChooseExpressionActivity picker = Robolectric.buildActivity(ChooseExpressionActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        TestSession.idle();
        HeaderRecyclerView grid = picker.findViewById(R.id.expressionsRecyclerView);
        // A RecyclerView has no children until it is measured and laid out; a 480 by 2000 box is
        // enough to create the first cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        grid.getChildAt(0).performClick();
        ChooseExpressionPagerActivity pager = Robolectric.buildActivity(ChooseExpressionPagerActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // The pager shows the title Dance, and the stored expression checked at the end is titled
        // dance, so the two assertions expect different casing.
        assertEquals("Dance", ((TextView) pager.findViewById(R.id.titleTextView)).getText().toString());
        // Earlier taps in this test set the single-click guard's last click time; clearing it
        // keeps the send tap from being dropped as a double tap.
        SingleClickKt.setLastClickTime(0);
        pager.findViewById(R.id.sendButton).performClick();
        // Idles at most 40 times, until the pager finishes, which bounds the wait for the purchase
        // and the post; if it never finishes, the assertions below fail and the loop does not
        // hang.
        for (int i = 0; i < 40 && !pager.isFinishing(); i++) TestSession.idle();

        TestSession.await(UserSync.getHeartbeat()); // the stand-in's balance
        // 20 is expected: the 50 coins from level 2 less the 30 that the bought expression cost.
        assertEquals(50 - 30, UserData.getInstance().getCoinBalance());
        TestSession.await(CommunitySync.listComments(communityId,
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        RComment comment = RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first();
        // The comment points to its expression by id, so looking that id up in Realm shows that
        // the bought expression was posted and not just some comment.
        assertEquals("dance", RealmQueries.forDefaultRealm().findByPrimaryKey(RExpression.class, comment.getExpressionId()).getTitle());
    }
}
