/*
 * In both tests Ann creates Hikers, and Bea, signed in last, fetches Ann's user and opens
 * ListCommunitiesActivity for Ann. The list shows only communities the app has already loaded. The
 * first test loads Ann's communities before the activity starts and expects Hikers at once. The
 * second loads them only while the activity is paused, and expects the row to appear after resume.
 */
package com.hello.hello.communities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** "See all" on another user's profile lists the communities the profile loaded for her. */
@RunWith(RobolectricTestRunner.class)
public class ListCommunitiesActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void listsOtherUsersCommunities() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(UserSync.getUser(ann)); // as the profile screen loads them
        // Loading Ann's communities before the activity starts puts Hikers in place for the first
        // layout.
        TestSession.await(CommunitySync.listUserCommunities(ann, null));

        ListCommunitiesActivity activity = Robolectric.buildActivity(ListCommunitiesActivity.class,
                ListCommunitiesActivity.createIntent(RuntimeEnvironment.getApplication(), ann, 0)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laid out so that rows become child views that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // One community in the adapter, and its cell shows the created name.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hikers", ((TextView) list.getChildAt(0).findViewById(R.id.community_cell_name_text)).getText().toString());
    }

    @Test
    public void listShowsCommunitiesLoadedWhileAway() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(UserSync.getUser(ann));

        ActivityController<ListCommunitiesActivity> controller = Robolectric.buildActivity(ListCommunitiesActivity.class,
                ListCommunitiesActivity.createIntent(RuntimeEnvironment.getApplication(), ann, 0)).setup();
        TestSession.idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // No row yet, because fetching Ann's user alone does not load her communities.
        assertEquals(0, list.getChildCount());

        // Pausing first means the load happens while the screen is in the background.
        controller.pause();
        TestSession.await(CommunitySync.listUserCommunities(ann, null)); // as her profile loads them
        controller.resume();
        TestSession.idle();
        // Measured and laid out again, because the new row becomes a child view only after a fresh
        // layout.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // After resume the row is there, so the list picks up data that arrived while it was
        // paused.
        assertEquals(1, list.getChildCount());
        assertEquals("Hikers", ((TextView) list.getChildAt(0).findViewById(R.id.community_cell_name_text)).getText().toString());
    }
}
