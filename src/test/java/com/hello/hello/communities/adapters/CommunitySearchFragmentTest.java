/*
 * Ann creates Astronomers and Gardeners, then Bea opens CommunitiesSearchActivity and keeps its
 * CommunitySearchFragment. type sets the search bar text and idles so the search completes. The
 * tests then check the fragment's dataSource, tap the result row and start the folio from the
 * resulting intent, or bind a CommunityFolioHeader straight to the found id. Each later test
 * clears the local database first, so only the search has cached the community.
 */
package com.hello.hello.communities.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunitiesSearchActivity;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.communities.community_folio.CommunityFolioHeader;
import com.hello.hello.communities.list.CommentList;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.service.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching communities by name lists the matching community, and a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchFragmentTest {
    /**
     * Id of Astronomers, the only name containing "astro"; Gardeners is created so that it can be
     * filtered out.
     */
    private String communityId;
    private CommunitySearchFragment search;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Astronomers");
        CommunityTestData.create("Gardeners");
        TestSession.signIn("Bea", "bea@example.com");
        CommunitiesSearchActivity activity = Robolectric.buildActivity(CommunitiesSearchActivity.class).setup().get();
        TestSession.idle();
        search = (CommunitySearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id);
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private void type(String text) {
        ((SearchBarView) search.getView().findViewById(R.id.communities_search_fragment_search_bar)).setText(text);
        // Lets the search started by the text change finish.
        TestSession.idle();
    }

    @Test
    public void nameFindsCommunity() {
        type("astro");
        // dataSource holds community ids. The lowercase "astro" matches "Astronomers", so the
        // search ignores case.
        assertEquals(1, search.dataSource.getItemCount());
        assertEquals(communityId, search.dataSource.getItem(0));
    }

    @Test
    public void tappedResultOpensCommunityPage() {
        AppSettings.getDefaultInstance().clearRealmDb(); // as on a clean install, where only the search caches the community
        type("astro");
        RecyclerView list = search.getView().findViewById(R.id.community_search_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The result is dataSource item 0 but adapter position 1, so the adapter puts one row
        // before the results.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // A real CommunityFolioActivity is built from the started intent, to show the page
        // resolves the community when only the search has cached it.
        CommunityFolioActivity folio = Robolectric.buildActivity(CommunityFolioActivity.class,
                shadowOf(search.getActivity()).getNextStartedActivity()).setup().get();
        TestSession.idle();
        assertEquals("Astronomers", ((TextView) folio.findViewById(R.id.community_folio_top_bar_name)).getText().toString());
    }

    /** The page's header binds a community that only a search has cached, as it does when the top members land before the details. */
    @Test
    public void headerBindsCommunityCachedBySearchAlone() {
        AppSettings.getDefaultInstance().clearRealmDb();
        type("astro");
        // The header is built outside any folio activity and bound straight to the id.
        CommunityFolioHeader header = new CommunityFolioHeader(search.getActivity(), new CommentList(communityId));
        header.setViewData(communityId);
        assertEquals("Astronomers", ((TextView) header.findViewById(R.id.community_folio_header_name_text)).getText().toString());
    }
}
