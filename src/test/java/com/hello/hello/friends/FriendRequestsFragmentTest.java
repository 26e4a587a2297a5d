/*
 * Tests the Requests tab of the friends manager. setUp signs up Ann and then Bea, calls
 * FriendSync.addFriend(ann) before logging back in as Ann, and the tests expect Ann to see exactly
 * one incoming request. openRequestDialog opens FriendsActivity on tab 1, waits until Realm holds
 * that request, lays out the list and taps the last row, returning the dialog that tap shows. Each
 * test then presses accept or ignore in that dialog and checks the result on the backend or in
 * Realm.
 */
package com.hello.hello.friends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FriendSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Requests tab: a request sent by another user shows there, and its dialog accepts or ignores it. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsFragmentTest {
    /**
     * Ann's user id, used to list her friends after accepting.
     */
    private String ann;
    /**
     * Bea's user id, the one friend Ann is expected to have after accepting.
     */
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(FriendSync.addFriend(ann));
        TestSession.logIn("ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** Opens the Requests tab, taps the one request and returns the dialog it shows. */
    private Dialog openRequestDialog() {
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        TestSession.idle();
        HeaderRecyclerView list = activity.findViewById(R.id.friend_request_recycler_view);
        // Up to 40 idle rounds until the request reaches Realm; the next line then requires
        // exactly one.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryIncomingFriendRequests().isEmpty(); i++) TestSession.idle();
        assertEquals(1, RealmQueries.forDefaultRealm().queryIncomingFriendRequests().size());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The last laid-out child is tapped, which the test expects to be the one request's row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void acceptingRequestMakesFriends() {
        Dialog dialog = openRequestDialog();
        dialog.findViewById(R.id.acceptRequestBox).performClick();
        TestSession.idle();

        // Accepting must leave Bea as Ann's only friend on the backend.
        assertArrayEquals(new String[]{bea},
                TestSession.await(FriendSync.listFriends(ann, (PageControl) null)).getResponseData());
        // The dialog closes after accepting.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void ignoringRequestRemovesIt() {
        Dialog dialog = openRequestDialog();
        dialog.findViewById(R.id.ignoreRequestBox).performClick();
        TestSession.idle();

        assertTrue(!dialog.isShowing());
        // A fresh listing is awaited first, so the Realm count that follows is read after the
        // backend's answer.
        TestSession.await(FriendSync.listIncomingFriends((PageControl) null));
        assertEquals(0, RealmQueries.forDefaultRealm().queryIncomingFriendRequests().size());
    }
}
