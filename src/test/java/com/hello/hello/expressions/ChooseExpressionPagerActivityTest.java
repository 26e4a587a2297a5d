/*
 * Checks the expression pager, which a chat or a community opens to send an expression. Each test
 * signs users in, syncs the expression catalog and waits until Realm holds at least one
 * expression. It then builds the pager from its intent factory. The chat test presses send, waits
 * for the activity to finish with RESULT_OK, and reads the sent message back as the recipient. The
 * community test does the same and reads back the community's latest comment. The third test
 * passes start values -1 and 999 and checks that the first expression's title is shown.
 */
package com.hello.hello.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expression pager: an expression not yet owned is bought and then sent to the chat partner. */
@RunWith(RobolectricTestRunner.class)
public class ChooseExpressionPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void purchasedExpressionIsSent() {
        // The second user is signed in last and so sends, while the first user's id goes into the
        // intent as the chat partner.
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncExpressions());
        // Catalog rows may not be in Realm when the await returns, so this polls up to 40 idle
        // passes until at least one expression is present.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RExpression.class).isEmpty(); i++) TestSession.idle();

        ChooseExpressionPagerActivity activity = Robolectric.buildActivity(ChooseExpressionPagerActivity.class,
                ChooseExpressionPagerActivity.FACTORY.createIntent(RuntimeEnvironment.getApplication(), 0, ann, null, 0, 0)).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.sendButton).performClick();
        // Buying and sending end asynchronously, so this polls up to 40 idle passes until the
        // activity finishes; the assertion then fails if it did not.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) TestSession.idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The recipient must be current for the unread lookup by sender id to find the
        // conversation.
        TestSession.logIn("ann@example.com");
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        RMessage sent = RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first();
        // The first message in that conversation must be of expression type, which shows the send
        // reached the backend.
        assertEquals(JotContentType.EXPRESSION, sent.getType());
    }

    @Test
    public void expressionIsPostedAsCommunityComment() {
        TestSession.signIn("Ann", "ann@example.com");
        String community = CommunityTestData.create("Gardening");
        TestSession.await(AssetSyncService.syncExpressions());
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RExpression.class).isEmpty(); i++) TestSession.idle();

        ChooseExpressionPagerActivity activity = Robolectric.buildActivity(ChooseExpressionPagerActivity.class,
                ChooseExpressionPagerActivity.FACTORY.createIntent(RuntimeEnvironment.getApplication(), 1, null, community, 0, 0)).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) TestSession.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One page of five comments is fetched from the backend so the posted comment is in Realm
        // before it is queried.
        TestSession.await(CommunitySync.listComments(community, new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        assertEquals(MessageContentType.EXPRESSION_ONLY, RealmQueries.forDefaultRealm().queryCommentsFor(community).first().getCommentType());
    }

    @Test
    public void startPositionPastTheListOpensFirstExpression() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncExpressions());
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RExpression.class).isEmpty(); i++) TestSession.idle();

        ChooseExpressionPagerActivity activity = Robolectric.buildActivity(ChooseExpressionPagerActivity.class,
                ChooseExpressionPagerActivity.FACTORY.createIntent(RuntimeEnvironment.getApplication(), 0, ann, null, -1, 999)).setup().get();
        TestSession.idle();

        assertEquals(activity.expressions.first().getDisplayTitle(),
                ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
    }
}
