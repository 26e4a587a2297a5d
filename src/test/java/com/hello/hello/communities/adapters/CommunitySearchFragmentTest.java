package com.hello.hello.communities.adapters;

import static org.junit.Assert.assertEquals;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunitiesSearchActivity;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.helpers.views.SearchBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching communities by name lists the matching community. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchFragmentTest {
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
        TestSession.idle();
    }

    @Test
    public void nameFindsCommunity() {
        type("astro");
        assertEquals(1, search.dataSource.getItemCount());
        assertEquals(communityId, search.dataSource.getItem(0));
    }
}
