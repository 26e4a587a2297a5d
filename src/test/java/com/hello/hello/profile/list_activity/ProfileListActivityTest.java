/*
 * Tests Ann's followers, hearts and friends lists against a test backend on which both Ann and Bea
 * are signed up. In each test Bea first follows, hearts or befriends Ann, then the list screen is
 * opened for Ann and must show Bea as its row. Following back and hearting back are checked by
 * listing Bea's followers or hearts on the server. Tapping a friend row must start a profile
 * screen.
 */
package com.hello.hello.profile.list_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.profile.list_activity.ProfileListActivity.ProfileListActivityCompanion.ProfileListType;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ann's followers, hearts and friends lists, as opened from the summary and grids headers of her profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListActivityTest {
    private String ann;
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private void loginAnn() {
        TestSession.logIn("ann@example.com");
    }

    /** Opens the list of the given type for Ann and returns its list once a user row is laid out. */
    private HeaderRecyclerView openList(ProfileListType type, int listId) {
        ProfileListActivity activity = Robolectric.buildActivity(ProfileListActivity.class,
                ProfileListActivity.ProfileListActivityCompanion.createIntent(RuntimeEnvironment.getApplication(), ann, type)).setup().get();
        HeaderRecyclerView list = activity.findViewById(listId);
        // Up to 40 rounds idle, measure and lay out the list until a user name view is found.
        // findViewById returns the first one, which must read Bea Test because Bea is the only
        // entry in every test.
        for (int i = 0; i < 40 && list.findViewById(R.id.user_cell_user_name_id) == null; i++) {
            TestSession.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
        }
        assertEquals("Bea Test", ((TextView) list.findViewById(R.id.user_cell_user_name_id)).getText().toString());
        return list;
    }

    @Test
    public void followerIsListedAndFollowedBack() {
        // Bea, signed in last, follows Ann. Ann then logs in, so she views her own list and the
        // row action follows Bea back.
        TestSession.await(UserSync.follow(ann));
        loginAnn();

        openList(ProfileListType.FOLLOWERS, R.id.followersRecyclerView).findViewById(R.id.user_cell_right_action_layout_id).performClick();
        TestSession.idle();

        assertArrayEquals(new String[]{ann}, TestSession.await(UserSync.listFollowers(bea, null)).getResponseData());
    }

    @Test
    public void hearterIsListedAndHeartedBack() {
        // Same flow as the followers test, with a heart instead of a follow.
        TestSession.await(UserSync.addHeart(ann));
        loginAnn();

        openList(ProfileListType.HEARTS, R.id.heartsRecyclerView).findViewById(R.id.user_cell_right_action_layout_id).performClick();
        TestSession.idle();

        assertArrayEquals(new String[]{ann}, TestSession.await(UserSync.listHearts(bea, null)).getResponseData());
    }

    @Test
    public void friendIsListedAndOpensProfile() {
        TestSession.befriend(ann, "ann@example.com");

        HeaderRecyclerView list = openList(ProfileListType.FRIENDS, R.id.friendsRecyclerView);
        list.getChildAt(0).performClick();

        // The started profile is looked up on the application's shadow rather than on the list
        // activity.
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
