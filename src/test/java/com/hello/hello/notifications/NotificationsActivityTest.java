package com.hello.hello.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.notifications.fragment.UserNotificationsFragment;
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

/** The notifications screen: a friend request lands in the user tab, and tapping it shows the request dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    private String ann;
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

    @Test
    public void friendRequestNotificationOpensDialogThatAccepts() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();

        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserNotificationsFragment) list = f.getView().findViewById(R.id.notifications_recycler_view);
        }
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.acceptRequestBox).performClick();
        TestSession.idle();

        assertArrayEquals(new String[]{bea},
                TestSession.await(FriendSync.listFriends(ann, (PageControl) null)).getResponseData());
    }
}
