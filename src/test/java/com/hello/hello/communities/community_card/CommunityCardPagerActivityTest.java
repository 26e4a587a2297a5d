/*
 * Ann creates Hikers, then Bea opens CommunityCardPagerActivity for its id. One test clears the
 * local database first, so the card must load the community from the backend. It then picks the
 * report entry from the options dialog and expects Ann, the creator, as the reported id. The other
 * test checks the card title, then that explore starts CommunityFolioActivity with the same
 * community id.
 */
package com.hello.hello.communities.community_card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.service.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A community's card, opened for a community not cached yet, shows it, explores into its folio and reports its leader. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCardPagerActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void reportLeaderReportsLeader() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        AppSettings.getDefaultInstance().clearRealmDb(); // Bea's phone has not cached Ann's community
        CommunityCardPagerActivity activity = Robolectric.buildActivity(CommunityCardPagerActivity.class,
                CommunityCardPagerActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        // The options button shows an AlertDialog with a list of actions.
        activity.findViewById(com.hello.hello.R.id.optionsButton).performClick();
        // Item 1 of the list is clicked through the shadow, which runs the list's item listener.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        // content_id must be Ann's id, since she created the community, even though the card had
        // to fetch it after the cache was cleared.
        assertEquals(ann, shadowOf(activity).getNextStartedActivity().getStringExtra("content_id"));
    }

    @Test
    public void cardShowsCommunityAndExploresIt() {
        TestSession.signIn("Ann", "ann@example.com");
        String communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        CommunityCardPagerActivity activity = Robolectric.buildActivity(CommunityCardPagerActivity.class,
                CommunityCardPagerActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();

        // The card's title shows the community name.
        assertEquals("Hikers", ((TextView) activity.findViewById(com.hello.hello.R.id.titleTextView)).getText().toString());
        activity.findViewById(com.hello.hello.R.id.exploreButton).performClick();
        Intent explore = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFolioActivity.class.getName(), explore.getComponent().getClassName());
        // The folio is opened for the same community through the community_id extra.
        assertEquals(communityId, explore.getStringExtra("community_id"));
    }
}
