package com.hello.hello.communities.community_folio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The community folio as a visitor sees it: joining, leaving, and joining a community deleted meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFolioFragmentTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // single-click throttling keeps its last time across tests, while the test clock restarts
        SingleClickKt.setLastClickTime(0);
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Hikers");
        TestSession.signIn("Bea", "bea@example.com");
        // cached as the browse and search lists cache it before a tap opens the folio
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private CommunityFolioActivity openFolio() {
        CommunityFolioActivity activity = Robolectric.buildActivity(CommunityFolioActivity.class,
                CommunityFolioActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        return activity;
    }

    private RCommunity fetched() {
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
    }

    @Test
    public void joinThenLeave() {
        CommunityFolioActivity activity = openFolio();
        activity.findViewById(R.id.community_folio_join_button).performClick();
        TestSession.idle();
        assertTrue(fetched().requesterIsMember());
        assertEquals(2, fetched().getNumMembers());

        SingleClickKt.setLastClickTime(0); // the next tap comes after the double-tap window
        activity.findViewById(R.id.community_folio_options_button).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(2);
        TestSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertFalse(fetched().requesterIsMember());
        assertEquals(1, fetched().getNumMembers());
    }

    @Test
    public void joiningDeletedCommunityTellsSo() {
        CommunityFolioActivity activity = openFolio();
        TestSession.await(AuthSync.loginViaEmail("ann@example.com", CommonUtils.sha1Hex(TestSession.PASSWORD)));
        TestSession.await(CommunitySync.deleteCommunity(communityId));
        TestSession.await(AuthSync.loginViaEmail("bea@example.com", CommonUtils.sha1Hex(TestSession.PASSWORD)));

        activity.findViewById(R.id.community_folio_join_button).performClick();
        TestSession.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.community_has_been_deleted),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.community_folio_join_button).getVisibility());
    }
}
