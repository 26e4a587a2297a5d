/*
 * Tests the edit-community screen that setUp opens for Ann's Gardeners community, keeping its
 * controller so a test can save and restore the activity's state. Each test edits the description,
 * picks a cover or deletes the community, idles, then fetches the community again to check what
 * the server stored.
 */
package com.hello.hello.communities.community_folio.edit_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A leader edits the description of a community: the save updates that community and creates none. */
@RunWith(RobolectricTestRunner.class)
public class EditCommunityFragmentTest {
    private String id;
    private EditCommunityActivity activity;
    /**
     * Kept because stateAfterProcessDeath works on the controller and not on the activity.
     */
    private ActivityController<EditCommunityActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        id = CommunityTestData.create("Gardeners");
        activity = (controller = Robolectric.buildActivity(EditCommunityActivity.class,
                EditCommunityActivity.newIntent(RuntimeEnvironment.getApplication(), id))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void saveUpdatesTheCommunity() {
        HEditText description = activity.findViewById(R.id.edit_community_details_description_edit_text);
        description.setText("Seeds, soil and sunny balconies: share your garden here.");
        activity.findViewById(R.id.edit_community_details_save_button).performClick();
        TestSession.idle();

        // The screen finishes itself once the save has gone through.
        assertTrue(activity.isFinishing());
        TestSession.await(CommunitySync.fetchCommunityDetails(id));
        assertEquals("Seeds, soil and sunny balconies: share your garden here.",
                RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, id).getDescription());
        // Lists Ann's communities from the server into Realm first, so that the count below covers
        // every community the server holds for her.
        TestSession.await(CommunitySync.listMyCommunities(
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(25).build(), false));
        // a save that created instead of editing would leave two communities of mine
        assertEquals(1, RealmQueries.forDefaultRealm().queryAll(RCommunity.class).size());
    }

    @Test
    public void editKeptAcrossSavedStateIsSaved() {
        HEditText description = activity.findViewById(R.id.edit_community_details_description_edit_text);
        description.setText("Seeds, soil and sunny balconies: share your garden here.");
        // Takes the state as if the process had died, and the new activity below is set up from
        // that bundle, so the typed text can come back only through saved state.
        Bundle restored = TestSession.stateAfterProcessDeath(controller);

        activity = Robolectric.buildActivity(EditCommunityActivity.class,
                EditCommunityActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup(restored).get();
        TestSession.idle();
        activity.findViewById(R.id.edit_community_details_save_button).performClick();
        TestSession.idle();

        TestSession.await(CommunitySync.fetchCommunityDetails(id));
        assertEquals("Seeds, soil and sunny balconies: share your garden here.",
                RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, id).getDescription());
    }

    @Test
    public void pickedCoverIsSaved() {
        activity.findViewById(R.id.edit_community_details_cover_image_layout).performClick();
        PickedPhoto.choose(1);
        PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);
        activity.findViewById(R.id.edit_community_details_save_button).performClick();
        TestSession.idle();

        TestSession.await(CommunitySync.fetchCommunityDetails(id));
        // Any cover id other than cover-Gardeners shows that the cropped photo replaced the cover
        // on the server.
        assertNotEquals("cover-Gardeners", RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, id).getCoverImageId());
    }

    @Test
    public void deleteRemovesLoneLeadersCommunity() {
        // Ann is the community's only member and its leader, so the delete goes through once it is
        // confirmed.
        activity.findViewById(R.id.edit_community_details_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertTrue(activity.isFinishing());
        // The screen hands its caller result code 7000 once the delete has succeeded.
        assertEquals(7000, shadowOf(activity).getResultCode());
        // The community is gone on the server, so fetching its details must fault.
        TestSession.awaitFault(CommunitySync.fetchCommunityDetails(id));
    }
}
