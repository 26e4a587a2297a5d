/*
 * Tests the profile card. setUp signs up Bea and then Ann, and the tests act as Ann; it also
 * awaits UserSync.getUser(bea) so that Bea's record is fetched before any card opens. openCard
 * builds FriendCardPagerActivity for a user id and idles. The tests tap one button on Bea's card
 * and confirm the effect through the backend, check that visiting her profile starts
 * ProfileActivity and finishes the card, or open Ann's own card options to reach the status
 * editor.
 */
package com.hello.hello.friends.friend_card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotOption;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.EditStatusDialog;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile card of Bea, seen by Ann, and Ann's own card. */
@RunWith(RobolectricTestRunner.class)
public class FriendCardPagerActivityTest {
    /**
     * Ann's id; she is the user acting in every test.
     */
    private String ann;
    /**
     * Bea's id; her card is the one opened in most tests.
     */
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        bea = TestSession.signIn("Bea", "bea@example.com");
        ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(UserSync.getUser(bea));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private FriendCardPagerActivity openCard(String userId) {
        FriendCardPagerActivity card = Robolectric.buildActivity(FriendCardPagerActivity.class,
                FriendCardPagerActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        TestSession.idle();
        return card;
    }

    @Test
    public void heartButtonHeartsUser() {
        openCard(bea).findViewById(R.id.heartButton).performClick();
        TestSession.idle();

        // The local hearted flag is cleared before refetching, so a true afterwards can only come
        // from the server's copy.
        RealmTransaction.withoutRealm().executeOnObjectSafely(RUser.class, bea, (realm, user) -> user.setHeartedByMe(false));
        TestSession.await(UserSync.getUser(bea));
        assertTrue(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea).isHeartedByMe());
    }

    @Test
    public void friendButtonSendsRequest() {
        openCard(bea).findViewById(R.id.friendButton).performClick();
        TestSession.idle();

        // The user is switched to Bea, since only she can list requests sent to her.
        TestSession.logIn("bea@example.com");
        TestSession.await(FriendSync.listIncomingFriends((PageControl) null));
        assertEquals(ann, RealmQueries.forDefaultRealm().queryIncomingFriendRequests().first().getUserId());
    }

    @Test
    public void relationshipButtonFollowsUser() {
        openCard(bea).findViewById(R.id.friend_options_relationship_layout_id).performClick();
        TestSession.idle();

        // Following must leave Ann as Bea's only follower.
        assertArrayEquals(new String[]{ann}, TestSession.await(UserSync.listFollowers(bea, null)).getResponseData());
    }

    @Test
    public void visitProfileOpensProfileAndClosesCards() {
        FriendCardPagerActivity card = openCard(bea);
        card.findViewById(R.id.visitProfileLayout).performClick();

        // The card's launch of the profile is read from the intent it started, so no idle is
        // needed first.
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile receives the card's user id under the "user_id" extra.
        assertEquals(bea, next.getStringExtra("user_id"));
        // Visiting the profile also finishes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void ownCardOptionsEditStatus() {
        FriendCardPagerActivity card = openCard(ann);
        card.findViewById(R.id.optionsButton).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // On one's own card, edit status is the first option.
        assertEquals(JotOption.PROFILE_EDIT_STATUS, options.getAdapter().getItem(0));
        shadowOf(options).performItemClick(0);
        TestSession.idle();

        // Choosing it shows EditStatusDialog as a fragment, which is found by its tag.
        assertTrue(card.getSupportFragmentManager().findFragmentByTag("EditStatusDialog") instanceof EditStatusDialog);
    }
}
