package com.hello.hello.communities.community_card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community's card, opened for a community not cached yet, shows it and explores into its folio. */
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
    public void cardShowsCommunityAndExploresIt() {
        TestSession.signIn("Ann", "ann@example.com");
        String communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        CommunityCardPagerActivity activity = Robolectric.buildActivity(CommunityCardPagerActivity.class,
                CommunityCardPagerActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();

        assertEquals("Hikers", ((TextView) activity.findViewById(com.hello.hello.R.id.titleTextView)).getText().toString());
        activity.findViewById(com.hello.hello.R.id.exploreButton).performClick();
        Intent explore = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFolioActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals(communityId, explore.getStringExtra("community_id"));
    }
}
