package com.hello.hello.friends.friend_card;

import static org.junit.Assert.assertTrue;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile card: its heart button hearts the user on the backend. */
@RunWith(RobolectricTestRunner.class)
public class FriendCardPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void heartButtonHeartsUser() {
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(UserSync.getUser(bea));

        FriendCardPagerActivity card = Robolectric.buildActivity(FriendCardPagerActivity.class,
                FriendCardPagerActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), bea)).setup().get();
        TestSession.idle();
        card.findViewById(R.id.heartButton).performClick();
        TestSession.idle();

        RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea).setHeartedByMe(false);
        TestSession.await(UserSync.getUser(bea));
        assertTrue(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea).isHeartedByMe());
    }
}
