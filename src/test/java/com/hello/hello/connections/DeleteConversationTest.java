package com.hello.hello.connections;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Long-pressing a conversation and confirming deletes it from the list and the backend. */
@RunWith(RobolectricTestRunner.class)
public class DeleteConversationTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void confirmedDeleteRemovesConversation() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.signIn("Bea", "bea@example.com");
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
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        for (int i = 0; i < 40 && list.getAdapter().getItemCount() > 0; i++) TestSession.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        TestSession.await(ConversationSync.loadConversations((PageControl) null));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
