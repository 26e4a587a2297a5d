/*
 * Builds one received, opened gift through the backend started by TestSession, then opens the
 * gifts pager for its recipient and checks the card and its reply button. setUp syncs the gift
 * catalogue, sends a message with a gift to Ann, switches to Ann, fetches the unread conversation
 * and opens the message's item. These steps run in that order because each one reads what the step
 * before it stored. tearDown stops the backend so the next test starts from a fresh one.
 */
package com.hello.hello.item_reception_pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The received-gifts pager: a gift the user has opened shows as a card with its message, whose sender can be answered. */
@RunWith(RobolectricTestRunner.class)
public class ItemReceptionPagerActivityTest {
    private String ann;
    private String bea;
    private ItemReceptionPagerActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncGifts());
        // Gift rows may reach the default Realm after the sync promise completes, so the loop
        // idles up to 40 times until a gift of category UNKNOWN exists for the lookup on the next
        // line.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).isEmpty(); i++) TestSession.idle();
        int rose = RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).first().getGiftId();
        // Sent while Bea, the last to sign in, is the session; forParticipant(ann) makes Ann the
        // recipient, and setGift attaches the first gift found above.
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forParticipant(ann).setMessage("For you").setGift(rose, false)));
        TestSession.logIn("ann@example.com");
        // As Ann, the unread messages from Bea give the conversation whose first message is then
        // opened, leaving an opened gift for the pager to show.
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        TestSession.await(ConversationSync.openItem(
                RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first().getMessageId()));
        // The pager is built only after the gift is opened, and the idle below lets it load before
        // any test reads its views.
        activity = Robolectric.buildActivity(ItemReceptionPagerActivity.class,
                ItemReceptionPagerActivity.IntentFactory.createGiftsIntent(RuntimeEnvironment.getApplication(), ann, 0)).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void openedGiftIsShown() {
        ViewPager pager = activity.findViewById(R.id.base_modal_view_pager_id);
        // Exactly one page, for the single gift sent in setUp, and its card shows the text sent
        // with it.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("For you", ((TextView) pager.findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void messageButtonOpensChatWithSender() {
        activity.findViewById(R.id.sendMessageLayout).performClick();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bea, chat.getStringExtra("participant_user_id"));
        // Starting the chat also finishes the pager.
        assertTrue(activity.isFinishing());
    }
}
