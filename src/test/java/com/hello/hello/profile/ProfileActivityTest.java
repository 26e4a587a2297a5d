package com.hello.hello.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotOption;
import com.hello.hello.helpers.listeners.SingleClickKt;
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
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile: exploring it far enough reports the visit; its options mute the user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private String ann;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // single-click throttling keeps its last time across tests, while the test clock restarts
        SingleClickKt.setLastClickTime(0);
        ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private int visitorsOfAnn() {
        TestSession.await(UserSync.getDetails(ann));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).getNumUniqueVisitors();
    }

    private ProfileActivity openAnn() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        TestSession.idle();
        return activity;
    }

    @Test
    public void mutedUserIsMarked() {
        ProfileActivity activity = openAnn();
        activity.findViewById(R.id.optionsButton).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == JotOption.PROFILE_MUTE) shadowOf(options).performItemClick(i);
        TestSession.idle();

        TestSession.await(UserSync.getDetails(ann));
        assertTrue(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).isMutedByMe());
    }

    @Test
    public void exploringProfileCountsVisit() {
        ProfileActivity activity = openAnn();

        activity.getSummaryHeaderView().findViewById(R.id.heartsLayout).performClick();
        TestSession.idle();
        assertEquals("one light action is not yet a visit", 0, visitorsOfAnn());

        SingleClickKt.setLastClickTime(0); // the next tap comes after the double-tap window
        activity.getFactsHeaderView().performClick();
        TestSession.idle();
        assertEquals(1, visitorsOfAnn());
    }
}
