/*
 * Checks the conversations screen for a user who has received one message. Setup has the second
 * user send a message to the first, logs back in as the first, and opens the screen. It then finds
 * the list inside the child fragments and waits for it to fill. One test opens the chat from the
 * row, and the other deletes the conversation through the confirmation dialog. The delete test
 * also reloads from the backend to show the deletion was stored.
 */
package com.hello.hello.connections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The conversations screen: a message from another user lists their conversation, which opens the chat or is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    private String bea;
    private ConnectionActivity activity;
    private RecyclerView list;

    /** Bea writes to Ann; Ann logs in and opens the conversations screen, which lists it. */
    @Before
    public void openConversationFromBea() throws Exception {
        TestSession.startBackend();
        String ann = TestSession.signIn("Ann", "ann@example.com");
        // signIn returns each new user's id, and the second sign-in leaves that user current, so
        // the message below is sent by that user to the first.
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forConversationOrParticipant(ann, null).setMessage("Hi Ann")));
        // The screen must show the first user's conversations, so that account is made current
        // again before the activity is built.
        TestSession.logIn("ann@example.com");

        activity = Robolectric.buildActivity(ConnectionActivity.class,
                ConnectionActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();
        // The list fragment sits in a child fragment manager, so each top-level fragment's
        // children are searched.
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (f instanceof NetworkConnectionListFragment) list = f.getView().findViewById(R.id.conversationsRecyclerView);
            }
        }
        // Conversations load after setup returns, so this waits up to 40 idle passes for a first
        // row.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        list.measure(0, 0);
        // Rows become child views only once the list is laid out, so findViewById and getChildAt
        // below need this.
        list.layout(0, 0, 480, 2000);
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void receivedConversationIsListedAndOpensChat() {
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hi Ann", ((TextView) list.findViewById(R.id.snippetTextView)).getText().toString());
        // The last laid-out child is taken as the conversation's row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the sender's id as the participant.
        assertEquals(bea, chat.getStringExtra("participant_user_id"));
    }

    @Test
    public void confirmedDeleteRemovesConversation() {
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        for (int i = 0; i < 40 && list.getAdapter().getItemCount() > 0; i++) TestSession.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // After a fresh load from the backend the list must still be empty, so the delete reached
        // the server and was not only removed from the screen.
        TestSession.await(ConversationSync.loadConversations((PageControl) null));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
