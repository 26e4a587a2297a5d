package com.hello.hello.connections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversations screen: a message from another user lists their conversation, which opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void receivedConversationIsListedAndOpensChat() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forConversationOrParticipant(ann, null).setMessage("Hi Ann")));
        TestSession.await(AuthSync.loginViaEmail("ann@example.com", CommonUtils.sha1Hex(TestSession.PASSWORD)));

        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class,
                ConnectionActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();
        RecyclerView list = null;
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (f instanceof ConnectionsFragment2) list = f.getView().findViewById(R.id.conversationsRecyclerView);
            }
        }
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hi Ann", ((TextView) list.findViewById(R.id.snippetTextView)).getText().toString());
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bea, chat.getStringExtra("participant_user_id"));
    }
}
