/*
 * Checks that opening ChatActivity is enough to clear Ann's unread count for her chat with Bea on
 * the backend. Bea, signed in last, sends one message. After Ann logs in, the count is confirmed
 * to be 1 before the activity starts, so the later 0 can come only from opening the chat.
 */
package com.hello.hello.chat;

import static org.junit.Assert.assertEquals;

import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a chat with unread messages marks them read on the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatReadReceiptTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void openingChatMarksIncomingMessagesRead() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forParticipant(ann).setMessage("Hi Ann")));
        TestSession.logIn("ann@example.com");
        assertEquals(1, TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea)).getUnreadResultSize());

        Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), bea)).setup();
        // Idling lets the mark-read call issued by the activity reach the backend before the count
        // is queried again.
        TestSession.idle();

        assertEquals(0, TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea)).getUnreadResultSize());
    }
}
