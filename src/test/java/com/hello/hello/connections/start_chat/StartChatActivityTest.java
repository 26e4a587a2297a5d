/*
 * Checks that starting a chat from the friend picker opens a chat with that friend. Two users are
 * signed in and befriended, and the first user's friend list is fetched so the picker has data.
 * The picker's list is laid out and the friend's row is clicked. The recorded intent must name the
 * chat screen and carry the friend's id.
 */
package com.hello.hello.connections.start_chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.FriendSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start chat: the friend picker lists a friend, and picking them opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class StartChatActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void pickingFriendOpensChat() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        // The second sign-in returns the friend's id, which the chat intent must carry at the end.
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.befriend(ann, "ann@example.com");
        // The friend list is fetched before the activity opens so the picker has a row to show
        // from the start.
        TestSession.await(FriendSync.listFriendDetails(ann, (PageControl) null));

        StartChatActivity activity = Robolectric.buildActivity(StartChatActivity.class,
                StartChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();
        HeaderRecyclerView list = activity.findViewById(R.id.friendsRecyclerView);
        list.measure(0, 0);
        // Rows exist as child views only after layout, which the name lookup and the click below
        // rely on.
        list.layout(0, 0, 480, 2000);
        TextView name = list.findViewById(R.id.nameTextView);
        assertEquals("Bea Test", name.getText().toString());
        // The last laid-out child is taken as the friend's row.
        list.getChildAt(list.getChildCount() - 1).performClick();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bea, chat.getStringExtra("participant_user_id"));
    }
}
