/*
 * Drives my own profile screen through the options menu to the status dialog, picks the taken row
 * and saves. It then refetches my details from the backend and checks that the stored relationship
 * status is COMMITTED. The backend is started and Ann signed in before each test and stopped after
 * it, so the check reads what the server kept, not only a local edit.
 */
package com.hello.hello.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.TestSession;
import com.hello.hello.R;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.RelationshipStatus;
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

/** On my own profile, Edit status → Taken → Save stores the status on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditStatusDialogTest {
    /**
     * Ann's user id as returned by sign-in. Opening the profile for this id makes it the signed-in
     * user's own profile.
     */
    private String ann;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void savedStatusReachesServer() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        TestSession.idle();
        activity.findViewById(R.id.optionsButton).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == JotOption.PROFILE_EDIT_STATUS) shadowOf(options).performItemClick(i);
        TestSession.idle();

        EditStatusDialog dialog = (EditStatusDialog) activity.getSupportFragmentManager().findFragmentByTag("EditStatusDialog");
        dialog.takenLayout.performClick();
        // Clears the single-click guard's last tap time so the Save tap, which comes right after
        // the taken tap, is not dropped as a double tap.
        SingleClickKt.setLastClickTime(0);
        ((AlertDialog) dialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // Waits for a fresh fetch of Ann's details, so the Realm row checked next reflects what
        // the server stored rather than only the local change.
        TestSession.await(UserSync.getDetails(ann));
        assertEquals(RelationshipStatus.COMMITTED,
                RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).getRelationshipStatus());
    }
}
