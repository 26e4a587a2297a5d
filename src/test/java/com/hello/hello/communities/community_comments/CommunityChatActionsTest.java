/*
 * Ann creates Bakers and posts one message. Bea fetches the community and joins it, so she is a
 * member who sees that message. openChat builds a fresh CommunityCommentsActivity and returns the
 * first text bubble. choose long-presses a bubble and clicks the JotOption in the dialog.
 * refetched reloads the first page from the backend, so the asserts see server state. The tests
 * cover hearting, reporting, copying and deleting, plus a pixel comparison showing the heart badge
 * of one's own message is not covered or clipped.
 */
package com.hello.hello.communities.community_comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.enums.JotOption;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.report.ReportActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A member acts on chat messages: hearts, reports and copies another's, deletes her own. */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatActionsTest {
    private String communityId;
    /**
     * Replaced on every openChat call, so it always points to the latest activity.
     */
    private CommunityCommentsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Bakers");
        TestSession.await(CommunitySync.addComment(CommentBuilder.forTarget(communityId).setComment("Rye or spelt?")));
        TestSession.signIn("Bea", "bea@example.com");
        // Bea fetches the details and joins, which makes her a member who sees Ann's message.
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        TestSession.await(CommunitySync.joinCommunity(communityId));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** Opens the chat and returns the text bubble of its only message. */
    private View openChat() {
        // A new activity is built on every call, so the second openChat in a test shows the state
        // after the first.
        activity = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.community_comments_comment_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Searching from the list returns the first match in tree order, which is the first row's
        // text bubble.
        return list.findViewById(R.id.text_heart_layout_text);
    }

    private void choose(View bubble, JotOption option) {
        bubble.performLongClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == option) shadowOf(options).performItemClick(i);
        TestSession.idle();
    }

    /**
     * Loads page 0 with size 5 from the backend, then returns the first cached comment for the
     * community. Asserts therefore reflect what the server stored, not only local edits.
     */
    private RComment refetched() {
        TestSession.await(CommunitySync.listComments(communityId,
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        return RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first();
    }

    @Test
    public void heartingMessageCountsIt() {
        // A single tap on the bubble hearts the message.
        openChat().performClick();
        TestSession.idle();

        assertTrue(refetched().isHeartedByMe());
        // Exactly one heart: Bea's.
        assertEquals(1L, refetched().getNumHearts());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartBadgeOfOwnMessageIsDrawnWhole() {
        // Bea hearts Ann's message; then Ann logs in, so the hearted message is her own when the
        // chat is opened again.
        openChat().performClick();
        TestSession.idle();
        TestSession.logIn("ann@example.com");
        // The badge is found inside the bubble's parent row.
        View badge = ((View) openChat().getParent()).findViewById(R.id.heart_layout_count_and_heart_container);
        View list = activity.findViewById(R.id.community_comments_comment_recycler_view);
        // The whole list and the badge alone are each drawn into their own bitmap.
        Bitmap shown = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(shown));
        Bitmap alone = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(alone));
        int left = 0, top = 0;
        // Sums the offsets from the badge up to the list, giving the badge's position inside the
        // list bitmap.
        for (View v = badge; v != list; v = (View) v.getParent()) { left += v.getLeft(); top += v.getTop(); }

        int opaque = 0, same = 0;
        for (int y = 0; y < alone.getHeight(); y++)
            for (int x = 0; x < alone.getWidth(); x++)
                if (Color.alpha(alone.getPixel(x, y)) == 255) {
                    opaque++;
                    if (shown.getPixel(left + x, top + y) == alone.getPixel(x, y)) same++;
                }
        // Guards against an empty badge passing with 0 equal to 0.
        assertTrue(opaque > 0);
        // Every opaque badge pixel must appear unchanged in the full drawing; with 120 opaque
        // pixels and 118 matching, the test fails.
        assertEquals(opaque, same);
    }

    @Test
    public void reportedMessageIsFlagged() {
        choose(openChat(), JotOption.REPORT_COMMENT);
        Intent report = shadowOf(activity).getNextStartedActivity();
        // The report intent is run in a real ReportActivity to send the report end to end.
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        RecyclerView types = reportActivity.findViewById(R.id.recyclerView);
        types.measure(0, 0);
        types.layout(0, 0, 480, 2000);
        // Checks the first abuse type, then sends through the menu item.
        types.getChildAt(0).findViewById(R.id.abuseTypeCheckBox).performClick();
        shadowOf(reportActivity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        // The report screen finishes after sending, and the refetched comment is flagged by Bea.
        assertTrue(reportActivity.isFinishing());
        assertTrue(refetched().isFlaggedByMe());
    }

    @Test
    public void copiedMessageReachesClipboard() {
        choose(openChat(), JotOption.COPY_TO_CLIPBOARD);

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the message text exactly.
        assertEquals("Rye or spelt?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ownMessageIsDeleted() {
        // Bea loads the page before posting "Spelt!", so the chat holds both messages and her own
        // one is in place.
        TestSession.await(CommunitySync.listComments(communityId,
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        TestSession.await(CommunitySync.addComment(CommentBuilder.forTarget(communityId).setComment("Spelt!")));
        RecyclerView list = (RecyclerView) openChat().getRootView().findViewById(R.id.community_comments_comment_recycler_view);
        // Her own message sits in the right-hand cell, so its bubble is looked up there rather
        // than taking the first bubble.
        choose(list.findViewById(R.id.comment_cell_right_text_heart_layout).findViewById(R.id.text_heart_layout_text), JotOption.DELETE_COMMENT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete call confirmed in the dialog reach the backend.
        TestSession.idle();

        // After the delete only Ann's message remains, so the cached count is 1.
        assertEquals("Rye or spelt?", refetched().getCommentText());
        assertEquals(1, RealmQueries.forDefaultRealm().queryCommentsFor(communityId).size());
    }
}
