/*
 * Starts a CounterListener for the current user and counts its successful callbacks in a
 * one-element array that the anonymous callback can update. Two accounts are signed in, the second
 * adds the first as a friend, and the test logs back in as the first, who then has one pending
 * request. After the first update, that session calls addFriend on the second account with
 * FriendStatus.INCOMING, and a second update must bring the count to zero. awaitUpdates polls ten
 * looper passes and then asserts the exact count, so a missing or an extra callback fails.
 */
package com.hello.hello.service.listener;

import static org.junit.Assert.assertEquals;

import com.hello.hello.TestSession;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.FriendSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live counter at /userPrivate/<me>/counter reaches UserData, first value and later changes. */
@RunWith(RobolectricTestRunner.class)
public class CounterListenerTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void friendRequestCounterFollowsTheDatabase() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String ben = TestSession.signIn("Ben", "ben@example.com");
        TestSession.await(FriendSync.addFriend(ann));
        TestSession.logIn("ann@example.com");

        // A one-element array because the anonymous class can only capture effectively final
        // locals, though it may change their contents.
        int[] updates = new int[1];
        CounterListener listener = new CounterListener(new PathListener.PathListenerCallback() {
            @Override
            public void onSuccess() {
                updates[0]++;
            }

            @Override
            public void onError(Fault error) {
                // Throwing here turns any listener error into a test failure.
                throw new AssertionError(error);
            }
        });
        listener.listenForUpdates();
        awaitUpdates(updates, 1);
        // The first update must hold the pending request sent before the listener started.
        assertEquals(1, UserData.getInstance().getNumPendingFriendRequests());

        TestSession.await(FriendSync.addFriend(ben, FriendStatus.INCOMING));
        awaitUpdates(updates, 2);
        assertEquals(0, UserData.getInstance().getNumPendingFriendRequests());
        // Detaches the listener so it gets no updates after the backend stops in tearDown.
        listener.stopListening();
    }

    private static void awaitUpdates(int[] updates, int count) {
        for (int i = 0; i < 10 && updates[0] < count; i++) TestSession.idle();
        assertEquals(count, updates[0]);
    }
}
