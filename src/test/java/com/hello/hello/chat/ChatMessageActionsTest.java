/*
 * Drives ChatActivity under Robolectric against a backend that TestSession starts before each test
 * and stops after it. In each test Bea, who signs in last, sends Ann one message through
 * ConversationSync. Ann then logs in, opens her chat with Bea, and acts on it: she taps the first
 * row, picks an option from its long-press menu, or taps the partner name. Results are read from
 * the next started activity's intent, from the clipboard, or from a backend call that must fault.
 * openAnnsChatWith must run before any view is touched, because it sets the activity and list
 * fields.
 */
package com.hello.hello.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.enums.JotOption;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What Ann can do with what Bea sent her in the chat: open a gift, and long-press a message to report, block, copy or follow its link. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActionsTest {
    /**
     * User ids returned by signIn; in every test Bea sends and Ann reads.
     */
    private String ann;
    private String bea;
    /**
     * Null until openAnnsChatWith builds the activity and finds the list.
     */
    private ChatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        // Bea is signed in last, so the message sent in openAnnsChatWith comes from her.
        bea = TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** Bea sends the message, then Ann opens her chat with Bea and the list is laid out. */
    private void openAnnsChatWith(MessageBuilder message) {
        // The send is awaited before Ann logs in, so the message is on the backend when the chat
        // loads.
        TestSession.await(ConversationSync.addMessage(message));
        TestSession.logIn("ann@example.com");
        activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), bea)).setup().get();
        list = activity.findViewById(R.id.chat_fragment_chat_recycler_view);
        // Idles at most 40 times and stops as soon as the adapter exists and holds at least one
        // item.
        for (int i = 0; i < 40 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) TestSession.idle();
        // RecyclerView makes child views only on layout, so the list is measured and placed in a
        // 480 by 2000 box before getChildAt(0) can return the first message row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    /** Long-presses the first message and picks the option from the dialog it shows. */
    private void pick(JotOption option) {
        // The text carries a URL, so the visit-link test can check that the URL alone is passed on
        // and the copy test can check that the whole text is copied.
        openAnnsChatWith(MessageBuilder.forParticipant(ann).setMessage("look at https://example.com/page"));
        list.getChildAt(0).performLongClick();
        // The long-press shows an AlertDialog whose list items are JotOption values; the shadow
        // returns the latest dialog shown.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // Enum constants are compared by identity. If the option is not listed, nothing is
            // clicked and the test's later assert fails.
            if (options.getItemAtPosition(i) == option) options.performItemClick(null, i, i);
        }
        // Lets the work started by the choice finish before the result is checked.
        TestSession.idle();
    }

    @Test
    public void tappingUnopenedGiftOpensItAndShowsIt() {
        openAnnsChatWith(MessageBuilder.forParticipant(ann).setGift(101, false));
        // A plain tap on the gift row is expected to start ItemReceptionPagerActivity.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemReceptionPagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reportOpensReportScreenForSender() {
        pick(JotOption.REPORT_USER);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // The report targets the sender, so content_id must be Bea's id and not Ann's.
        assertEquals(bea, next.getStringExtra("content_id"));
    }

    @Test
    public void blockStopsSendersMessages() {
        pick(JotOption.BLOCK_USER);
        // Bea logs back in, and her next message to Ann must fail on the backend. awaitFault makes
        // that assertion, so the test has no assert call.
        TestSession.logIn("bea@example.com");
        TestSession.awaitFault(ConversationSync.addMessage(MessageBuilder.forParticipant(ann).setMessage("again")));
    }

    @Test
    public void copyPutsMessageOnClipboard() {
        pick(JotOption.COPY_TO_CLIPBOARD);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole text is copied, link included.
        assertEquals("look at https://example.com/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void visitLinkOpensItInWebView() {
        pick(JotOption.VISIT_LINK);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentWebViewActivity.class.getName(), next.getComponent().getClassName());
        // web_url holds only the URL taken out of the message, not the whole text.
        assertEquals("https://example.com/page", next.getStringExtra("web_url"));
    }

    @Test
    public void tappingPartnerNameOpensTheirCard() {
        openAnnsChatWith(MessageBuilder.forParticipant(ann).setMessage("hi"));
        // The name view is inside the action bar's custom view, not the activity layout.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.chat_action_bar_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendCardPagerActivity.class.getName(), next.getComponent().getClassName());
        // Checks only that Bea's id appears somewhere in the extras, without relying on any
        // extra's key.
        assertTrue(next.getExtras().toString().contains(bea));
    }
}
