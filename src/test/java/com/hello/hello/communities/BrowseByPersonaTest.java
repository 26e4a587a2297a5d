/*
 * Ann creates two communities, Hikers with persona 1 and Chess with persona 2. Bea then browses
 * them in CommunitiesActivity. shownFor builds a fresh activity and calls the fragment's persona
 * callback directly. It then lays out the result list and collects the name text of every
 * community cell through a recursive view walk. The third test instead drives the filter list
 * itself and checks that its first group expands.
 */
package com.hello.hello.communities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.enums.Language;
import com.hello.hello.models.Image;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing communities: the persona filter opens; choosing a persona shows only its communities, all personas shows every one. */
@RunWith(RobolectricTestRunner.class)
public class BrowseByPersonaTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        CommunityTestData.create("Hikers"); // persona 1
        // Built by hand rather than through CommunityTestData.create, because that helper always
        // sets persona 1 and this community needs persona 2.
        ImagePostBuilder chess = ImagePostBuilder.create().setName("Chess").setPersonaIds(new int[]{2})
                .setLanguage(Language.ENGLISH).setDescription("A place to talk about chess every day.").setImageId("cover-chess");
        chess.setImage(new Image(Uri.EMPTY));
        TestSession.await(CommunitySync.createCommunity(chess));
        // Bea browses, so both communities belong to another user.
        TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Depth-first walk that appends the text of every community name view under view, in tree
     * order. Rows that were not laid out as children are not reached.
     */
    private static void names(View view, List<String> out) {
        if (view.getId() == R.id.community_cell_name_text) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names(((ViewGroup) view).getChildAt(i), out);
    }

    private static void layout(View view) {
        // EXACTLY specs force a 480 by 2000 size, so the list creates child views for every row
        // that fits in that box.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static List<String> shownFor(int personaId) {
        // Each call builds a new activity, so the filter state starts fresh.
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        CommunitiesFragment fragment = (CommunitiesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigation_container_id);
        // Calls the persona callback directly, bypassing the filter views.
        fragment.onPersonaSelected(personaId);
        // Lets the filtered load finish before the views are read.
        TestSession.idle();

        View list = activity.findViewById(R.id.browse_communities_recycler_view);
        layout(list);
        List<String> shown = new ArrayList<>();
        names(list, shown);
        return shown;
    }

    @Test
    public void personaFilterShowsItsCommunities() {
        // Only Chess, created with persona 2, should remain; Hikers has persona 1.
        assertEquals(List.of("Chess"), shownFor(2));
    }

    @Test
    public void allPersonasShowsEveryCommunity() {
        AppSettings.getDefaultInstance().clearRealmDb(); // as on Bea's phone, which never cached Ann's communities
        // Compared as sets, because the test does not fix the order.
        assertEquals(Set.of("Hikers", "Chess"), Set.copyOf(shownFor(-3)));
    }

    @Test
    public void tappedFilterOpensPersonaList() {
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        ExpandableListView filter = activity.findViewById(R.id.persona_filter_list);
        layout(filter);
        // Clicking the row at position 0 toggles group 0.
        filter.performItemClick(filter.getChildAt(0), 0, 0);
        // Laid out again so the newly expanded children become child views.
        layout(filter);

        assertTrue(filter.isGroupExpanded(0));
        // Expanded, the list shows the group header plus every child of group 0; a group of 5
        // gives 6 child views. This holds only while they all fit in the 2000 pixel height.
        assertEquals(1 + filter.getExpandableListAdapter().getChildrenCount(0), filter.getChildCount());
    }
}
