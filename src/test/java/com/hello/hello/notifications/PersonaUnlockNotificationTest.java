package com.hello.hello.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.notifications.fragment.CommunityNotificationsFragment;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A persona-unlock notification in the community tab shows its dialog, whose button leads to creating a community. */
@RunWith(RobolectricTestRunner.class)
public class PersonaUnlockNotificationTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void unlockNotificationShowsDialogThatOpensCommunityCreation() {
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(CommunitySync.unlockPersona(1));

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.newIntent(RuntimeEnvironment.getApplication(), 2, null)).setup().get();
        TestSession.idle();
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityNotificationsFragment) list = f.getView().findViewById(R.id.notifications_recycler_view);
        }
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.createCommunityButton).performClick();
        assertTrue(!dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("createCommunity", next.getAction());
    }
}
