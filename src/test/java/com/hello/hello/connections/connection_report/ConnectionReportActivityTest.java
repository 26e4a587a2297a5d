/*
 * Checks the connection report screen against a test backend. The first test signs in two users
 * and loads the other user and the app's asset catalogs, then waits for compatibility descriptions
 * in Realm. It opens the other user's profile card and taps its score. The recorded intent is used
 * to build the report, whose names, body text and next button label are then checked. The second
 * test builds the report straight from its intent factory and checks only the top separator's
 * background image.
 */
package com.hello.hello.connections.connection_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compatibility score on a profile card opens the connection report of both users. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionReportActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void cardScoreOpensReportOfBothUsers() {
        // The first user is signed in last so the report shows them as self and the other user as
        // friend.
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(UserSync.getUser(bea));
        TestSession.await(AssetSyncService.verifyAllSynced());
        // The report's body text needs compatibility descriptions in Realm, so this waits up to 50
        // idle passes after the asset sync for at least one.
        for (int i = 0; i < 50 && RealmQueries.forDefaultRealm().queryAll(RCompatibilityDescription.class).isEmpty(); i++) TestSession.idle();

        FriendCardPagerActivity card = Robolectric.buildActivity(FriendCardPagerActivity.class,
                FriendCardPagerActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), bea)).setup().get();
        TestSession.idle();
        card.findViewById(R.id.compatibilityScoreView).performClick();
        // The score click only records the report intent; the report is then built from that same
        // intent, so it gets the extras the card set.
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ConnectionReportActivity.class.getName(), next.getComponent().getClassName());

        ConnectionReportActivity report = Robolectric.buildActivity(ConnectionReportActivity.class, next).setup().get();
        TestSession.idle();
        assertEquals("Ann", ((TextView) report.findViewById(R.id.selfNameTextView)).getText().toString());
        assertEquals("Bea", ((TextView) report.findViewById(R.id.friendNameTextView)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.bodyTextView)).getText().toString().startsWith("On topic 1 you lean"));
        String[] topics = report.getResources().getStringArray(R.array.connection_report_topic_titles);
        // The next button reads the common next label, a space and the title at index 1 of the
        // topic titles, the topic after the one shown first.
        assertEquals(report.getString(R.string.common_next) + " " + topics[1],
                ((TextView) report.findViewById(R.id.nextButton)).getText().toString());
    }

    @Test
    public void topSeparatorShowsItsBackground() {
        String bea = TestSession.signIn("Bea", "bea@example.com");
        ConnectionReportActivity report = Robolectric.buildActivity(ConnectionReportActivity.class,
                ConnectionReportActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), bea)).setup().get();

        BitmapDrawable background = (BitmapDrawable) report.findViewById(R.id.connectionReportTopSeparator).getBackground();
        // assertSame passes only if the separator's background holds the very Bitmap object the
        // resource drawable yields, not just an equal image.
        assertSame(((BitmapDrawable) report.getDrawable(R.drawable.connection_report_top_background)).getBitmap(), background.getBitmap());
    }
}
