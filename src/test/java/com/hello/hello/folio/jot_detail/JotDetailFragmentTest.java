/*
 * Tests a jot's detail screen: hearting, flagging, reporting and commenting on it, acting on its
 * comments, deleting it and untagging from it. setUp has Ann post a jot to persona 1 and then
 * signs in as Bea, so by default the jot belongs to another user; tests that need the owner or a
 * second commenter switch users with TestSession.logIn. openDetail builds JotDetailActivity for
 * jotId, while openLaidOutDetail and cell lay out the comment RecyclerView, in which the jot
 * itself is also a cell. Option menus are AlertDialog lists that choose clicks by JotOption, and
 * results are read back through refetched and onlyComment.
 */
package com.hello.hello.folio.jot_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.JotOption;
import com.hello.hello.folio.FolioDataLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.views.HeartToggleView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A jot's detail screen: hearting, flagging, reporting and commenting on another user's jot, acting on its comments, and deleting one's own jot or blocking an incognito commenter from it. */
@RunWith(RobolectricTestRunner.class)
public class JotDetailFragmentTest {
    /**
     * Id of the jot under test; taggedViewerUntagsHerself replaces it with a new jot before
     * openDetail runs.
     */
    private String jotId;
    /**
     * Set by openDetail; sendComment, cell and the assertions read their views from it, so
     * openDetail must run first.
     */
    private JotDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        jotId = TestSession.await(FolioSync.createJot(new JotBuilder().setText("Who likes jazz?")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.signIn("Bea", "bea@example.com");
    }

    private void openDetail() {
        activity = Robolectric.buildActivity(JotDetailActivity.class,
                JotDetailActivity.createIntent(RuntimeEnvironment.getApplication(), jotId)).setup().get();
        TestSession.idle();
    }

    /** Opens the jot and lays out its list, so that the jot's own cell can be tapped. */
    private View openLaidOutDetail() {
        openDetail();
        View comments = activity.findViewById(R.id.jot_detail_comment_recycler_view);
        comments.measure(0, 0);
        // The list is laid out at 480 by 2000 pixels, so the jot's cell exists as a child before
        // the test taps it.
        comments.layout(0, 0, 480, 2000);
        return comments;
    }

    private HEditText sendComment(String text) {
        // The input is returned so that callers can check whether the text was cleared, after a
        // successful send, or kept, after a refused one.
        HEditText input = activity.findViewById(R.id.base_input_bar_input_id);
        input.setText(text);
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        TestSession.idle();
        return input;
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private RJot refetched() {
        // The fetch is awaited first, so the Realm lookup that follows runs only after it
        // completes.
        TestSession.await(FolioSync.getJotAndListComments(jotId));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
    }

    @Test
    public void heartingJotCountsIt() {
        View comments = openLaidOutDetail();
        // The heart container is found inside the jot's own cell in the laid-out list.
        comments.findViewById(R.id.jot_view_hearts_container_id).performClick();
        TestSession.idle();

        RJot jot = refetched();
        assertTrue(jot.isHeartedByMe());
        // Bea is the only user hearting the jot, so the count is exactly 1.
        assertEquals(1, jot.getNumHearts());
    }

    @Test
    public void heartTappedTwiceQuicklyEndsEmpty() {
        View comments = openLaidOutDetail();
        View hearts = comments.findViewById(R.id.jot_view_hearts_container_id);
        HeartToggleView heart = comments.findViewById(R.id.jot_view_hearts_image_id);
        hearts.performClick();
        // Resetting the click time between the two taps makes the second tap count too, so the
        // heart goes on and then off.
        SingleClickKt.setLastClickTime(0);
        hearts.performClick();
        // Advancing the main looper by one second runs the work the taps posted with delays before
        // the fill is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A fill of exactly 0 means the heart ends empty after being toggled on and then off.
        assertEquals(0f, heart.fillProgress, 0f);
    }

    @Test
    public void reportedJotIsFlagged() {
        View comments = openLaidOutDetail();
        comments.findViewById(R.id.jot_view_options_image_id).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The loop clicks the entry whose adapter item is REPORT_THIS_JOT; == is enough because
        // enum constants are single instances.
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == JotOption.REPORT_THIS_JOT) shadowOf(options).performItemClick(i);
        // Choosing report starts the report screen; its intent is taken here and used to build
        // that activity.
        Intent report = shadowOf(activity).getNextStartedActivity();

        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        RecyclerView types = reportActivity.findViewById(R.id.recyclerView);
        // The abuse types are rows of a RecyclerView, so they must be laid out before
        // getChildAt(1) can find one.
        types.measure(0, 0);
        types.layout(0, 0, 480, 2000);
        types.getChildAt(1).findViewById(R.id.abuseTypeCheckBox).performClick(); // harassment: flagged, not only hidden
        shadowOf(reportActivity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        // The report screen finishing and the jot being flagged are both required.
        assertTrue(reportActivity.isFinishing());
        assertTrue(refetched().isFlaggedByMe());
    }

    @Test
    public void commentIsPostedAndInputCleared() {
        openDetail();
        HEditText input = sendComment("Me! Miles Davis forever.");

        // An empty input after sending shows that the comment was accepted.
        assertEquals("", input.getText().toString());
        // Called only for its fetch; the comment is then read from Realm.
        refetched();
        RJotComment comment = RealmQueries.forDefaultRealm().queryJotComments(jotId).first();
        assertEquals("Me! Miles Davis forever.", comment.getCommentText());
        assertEquals(1, refetched().getNumComments());
    }

    @Test
    public void blockedIncognitoCommenterIsRefusedAndKeepsText() {
        // Bea adds an incognito comment, and the user then switches to Ann, the jot's owner, who
        // is the one blocking.
        TestSession.await(FolioSync.addComment(CommentBuilder.forTarget(jotId).setComment("Guess who").setIncognito(true)));
        TestSession.logIn("ann@example.com");
        openDetail();
        RJotComment incognito = RealmQueries.forDefaultRealm().queryJotComments(jotId).first();
        JotDetailFragment detail = (JotDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigation_container_id);
        // blockUserFromCommenting is called directly on the fragment in the navigation container,
        // using the incognito comment's id and poster id; it shows a confirmation dialog, which is
        // accepted next.
        detail.blockUserFromCommenting(jotId, incognito.getCommentId(), incognito.getPosterUserId());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        // Blocking also removes the blocked user's comment from the jot's comments in Realm.
        assertEquals(0, RealmQueries.forDefaultRealm().queryJotComments(jotId).size());

        TestSession.logIn("bea@example.com");
        // The click time is reset before the second openDetail, so the send tap that follows is
        // handled.
        SingleClickKt.setLastClickTime(0);
        openDetail();
        HEditText input = sendComment("Still me");

        // The toast uses a custom view, so its text is read from toastTextView rather than from
        // the toast itself.
        assertEquals(activity.getString(R.string.toast_create_jot_comment_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        // The refused comment stays in the input, so Bea does not lose what she typed.
        assertEquals("Still me", input.getText().toString());
    }

    /**
     * Clicks every list entry equal to the option and then idles; if no entry matches, nothing is
     * clicked and the test fails later at its assertions.
     */
    private static void choose(JotOption option) {
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == option) shadowOf(options).performItemClick(i);
        TestSession.idle();
    }

    /**
     * Lays the list out again on every call, so that its children reflect the current data, and
     * returns the first cell that contains the given view id; callers look the view up again
     * inside the returned cell.
     */
    private View cell(int id) {
        RecyclerView list = activity.findViewById(R.id.jot_detail_comment_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
        // Without a matching cell the test fails here with a plain message instead of a
        // NullPointerException.
        throw new AssertionError("no such cell");
    }

    /**
     * Refetches on each call; heartingCommentCountsIt calls it twice, and each call reads a fresh
     * row.
     */
    private RJotComment onlyComment() {
        refetched();
        return RealmQueries.forDefaultRealm().queryJotComments(jotId).first();
    }

    @Test
    public void wrongLanguageFlagsJot() {
        openDetail();
        cell(R.id.jot_view_options_image_id).findViewById(R.id.jot_view_options_image_id).performClick();
        // The wrong-language option flags the jot directly, without the report screen.
        choose(JotOption.WRONG_LANGUAGE);

        assertTrue(refetched().isFlaggedByMe());
    }

    @Test
    public void deletedOwnJotLeavesFolio() {
        // As Ann, the owner, the jot's options include DELETE_THIS_JOT, which asks for
        // confirmation before deleting.
        TestSession.logIn("ann@example.com");
        openDetail();
        cell(R.id.jot_view_options_image_id).findViewById(R.id.jot_view_options_image_id).performClick();
        choose(JotOption.DELETE_THIS_JOT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // Deleting the jot closes the detail screen.
        assertTrue(activity.isFinishing());
        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        assertEquals(1, folio.getItemCount()); // only the new account's welcome card is left
    }

    @Test
    public void heartingCommentCountsIt() {
        TestSession.logIn("ann@example.com");
        // Ann writes the comment, so Bea, back on the detail screen, hearts a comment that is not
        // her own.
        TestSession.await(FolioSync.addComment(CommentBuilder.forTarget(jotId).setComment("Anyone?")));
        TestSession.logIn("bea@example.com");
        openDetail();
        cell(R.id.jot_comment_heart_button_id).findViewById(R.id.jot_comment_heart_button_id).performClick();
        TestSession.idle();

        assertTrue(onlyComment().isHeartedByMe());
        assertEquals(1, onlyComment().getNumHearts());
    }

    @Test
    public void ownCommentIsDeleted() {
        // Bea comments on Ann's jot; a long click on the comment's text cell opens that comment's
        // options, which include DELETE_COMMENT for her own comment.
        TestSession.await(FolioSync.addComment(CommentBuilder.forTarget(jotId).setComment("Oops")));
        openDetail();
        cell(R.id.jot_comment_text_id).performLongClick();
        choose(JotOption.DELETE_COMMENT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // Both the server's count and the local comment rows must reach 0.
        assertEquals(0, refetched().getNumComments());
        assertEquals(0, RealmQueries.forDefaultRealm().queryJotComments(jotId).size());
    }

    @Test
    public void reportedCommentIsFlagged() {
        TestSession.logIn("ann@example.com");
        TestSession.await(FolioSync.addComment(CommentBuilder.forTarget(jotId).setComment("Buy cheap pills")));
        TestSession.logIn("bea@example.com");
        openDetail();
        // The id is read before the report, so the same comment can be looked up by primary key
        // afterwards.
        String commentId = onlyComment().getCommentId();
        cell(R.id.jot_comment_text_id).performLongClick();
        choose(JotOption.REPORT_COMMENT);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView types = report.findViewById(R.id.recyclerView);
        types.measure(0, 0);
        types.layout(0, 0, 480, 2000);
        // The first abuse type is checked here, and the report is sent from the menu.
        types.getChildAt(0).findViewById(R.id.abuseTypeCheckBox).performClick();
        shadowOf(report).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        assertTrue(report.isFinishing());
        refetched();
        // refetched() runs first so the comment row read here reflects the fetch.
        assertTrue(RealmQueries.forDefaultRealm().findByPrimaryKey(RJotComment.class, commentId).isFlaggedByMe());
    }

    @Test
    public void taggedViewerUntagsHerself() {
        // Read while Bea is still signed in from setUp, so this is her id; UserData is fully
        // qualified because it is not imported in this file.
        String bea = com.hello.hello.service.UserData.getInstance().getUserId();
        TestSession.logIn("ann@example.com");
        // Ann posts a second jot that tags Bea, and jotId now points at that jot.
        jotId = TestSession.await(FolioSync.createJot(new JotBuilder().setText("Hiking with Bea")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1))).setTaggedFriendIds(Arrays.asList(bea))));
        TestSession.logIn("bea@example.com");
        openDetail();
        cell(R.id.jot_view_options_image_id).findViewById(R.id.jot_view_options_image_id).performClick();
        choose(JotOption.UNTAG_ME);

        // After UNTAG_ME the jot's tagged-friend list is empty.
        assertEquals(0, refetched().getTaggedFriends().size());
    }
}
