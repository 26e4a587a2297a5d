/*
 * Opens the achievements screen for a signed-up user whose achievement catalogue has been synced,
 * then checks that loading finished, the pager sits on page 1 and that page's list has items.
 */
package com.hello.hello.achievements.view_achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The achievements screen: once the user's progress loads, the base tab lists the base achievements. */
@RunWith(RobolectricTestRunner.class)
public class ViewAchievementsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void baseTabListsAchievements() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncAchievements());
        // Idles until the synced achievements are visible to the default realm's query, at most 40
        // rounds.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RAchievement.class).isEmpty(); i++) TestSession.idle();

        ViewAchievementsActivity activity = Robolectric.buildActivity(ViewAchievementsActivity.class,
                ViewAchievementsActivity.createIntent(RuntimeEnvironment.getApplication(), ann, 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets its adapter only once loading is done, so the looper is idled until it
        // appears or 40 rounds pass; one more idle lets the pages settle.
        for (int i = 0; i < 40 && pager.getAdapter() == null; i++) TestSession.idle();
        TestSession.idle();

        // A gone progress bar layout shows that loading finished before the asserts.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLayout).getVisibility());
        // Item 1 is the base page the class comment names.
        assertEquals(1, pager.getCurrentItem());
        // The pager holds all three pages; read the list of the base page itself.
        View basePage = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        RecyclerView list = basePage.findViewById(R.id.header_recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
