/*
 * Tests that a friend appears on the Friends tab and that unfriending them from their card removes
 * them. The test signs up Ann and Bea, befriends them, opens FriendsActivity on tab 0 and polls
 * until a user name cell appears. It then opens Bea's card from that activity, chooses
 * PROFILE_UNFRIEND in the card's options dialog, and checks that both the backend's friend list
 * for Ann and the screen's adapter are empty.
 */
package com.hello.hello.friends;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotOption;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** The Friends tab lists a friend; unfriending them from their card takes them off the list and the backend. */
@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void friendIsListedAndUnfriendRemovesThem() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.befriend(ann, "ann@example.com");

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_list_recycler_view);
        // The list fills after the activity opens, so the loop runs up to 40 rounds of idle and
        // layout, stopping once a name cell exists; layout is needed for rows to be created.
        for (int i = 0; i < 40 && list.findViewById(R.id.user_cell_user_name_id) == null; i++) {
            TestSession.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
        }
        assertEquals("Bea Test", ((TextView) list.findViewById(R.id.user_cell_user_name_id)).getText().toString());

        FriendCardPagerActivity card = Robolectric.buildActivity(FriendCardPagerActivity.class,
                FriendCardPagerActivity.IntentFactory.createIntent(activity, bea)).setup().get();
        TestSession.idle();
        card.findViewById(R.id.optionsButton).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int unfriend = 0;
        while (options.getAdapter().getItem(unfriend) != JotOption.PROFILE_UNFRIEND) unfriend++;
        // performItemClick is called on the ListView itself, with no view, and the position passed
        // again as the id.
        options.performItemClick(null, unfriend, unfriend);
        TestSession.idle();

        // The backend is asked directly, so the check does not depend on what the screen shows.
        assertEquals(0, TestSession.await(FriendSync.listFriends(ann, (PageControl) null)).getResponseData().length);
        // Up to 20 idle rounds let the adapter drop the row before its count is checked.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() > 0; i++) TestSession.idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
