/*
 * Drives the community creation activity's details step under Robolectric against a test backend,
 * with one signed-in user per test. The shared pickCover helper builds the activity and fills the
 * post builder with a name and one persona, as the earlier step would. It then shows the details
 * fragment, runs the cover photo flow, and waits until the upload leaves an image id on the
 * builder. From that state the tests create the community and compare the synced record with the
 * upload, check how the Create button follows the description, and recreate the activity to check
 * that the step and its entered values survive.
 */
package com.hello.hello.communities.create_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The details step of community creation: the picked cover is uploaded and the created community keeps it, with its thumbnail; Create waits for a long enough description. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommunityDetailsFragmentTest {
    /**
     * Kept as a field, not just the activity, so the rotation test can call recreate on the same
     * controller.
     */
    private ActivityController<CreateCommunityActivity> controller;
    private CreateCommunityActivity activity;
    private CreateCommunityDetailsFragment details;

    @Before
    public void setUp() throws Exception {
        // Every test starts its own backend and signs in one user; tearDown stops that backend
        // again.
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** Opens the details step after the name and persona step, and picks a cover photo. */
    private String pickCover() {
        controller = Robolectric.buildActivity(CreateCommunityActivity.class).setup();
        activity = controller.get();
        // Name and persona ids go straight onto the activity's shared post builder instead of
        // through the persona step, because the details step and Create read them from there.
        activity.getPostBuilder().setName("Chess Club").setPersonaIds(new int[]{1});
        activity.showCreateDetails();
        // The fragment transaction started by showCreateDetails must run before findFragmentById
        // can return the details fragment.
        TestSession.idle();
        details = (CreateCommunityDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        activity.findViewById(R.id.create_community_details_cover_image_layout).performClick();
        // The choose, pick and crop calls must follow the cover layout's click in this order,
        // since that click starts the photo flow they complete.
        PickedPhoto.choose(1);
        PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);
        // The upload ends off the test's call path, so this gives it up to 20 idle passes to set
        // the image id; if it is still null, the assertion below fails with its message.
        for (int i = 0; i < 20 && activity.getPostBuilder().getImageId() == null; i++) TestSession.idle();
        String imageId = activity.getPostBuilder().getImageId();
        assertNotNull("uploaded cover id stored on the builder", imageId);
        return imageId;
    }

    @Test
    public void createdCommunityKeepsUploadedCover() throws IOException {
        String imageId = pickCover();

        // The description is typed into the fragment's own field so that Create has a valid
        // description to send.
        details.descriptionEdit.setText("Weekly games, puzzles and friendly chess talk.");
        activity.findViewById(R.id.create_community_details_create_button).performClick();
        TestSession.idle();

        // Robolectric records started activities instead of launching them, so the intent is read
        // back to find the new community's id in its extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFolioActivity.class.getName(), next.getComponent().getClassName());
        String communityId = next.getStringExtra("community_id");
        // Fetching the details from the backend rewrites the local Realm record, so the cover id
        // checked next is the one the server stored.
        TestSession.await(CommunitySync.fetchCommunityDetails(communityId));
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        assertEquals(imageId, community.getCoverImageId());
        assertEquals("Chess Club", community.getName());
        // The thumbnail is the cover's placeholder while it loads: an image the cell decodes as it binds.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.decode(community.getImageThumbnail(), Base64.DEFAULT))));
        // No assertion follows; this part of the test fails only if binding the cell to the new
        // community throws.
        new CommunityCell(activity).bindCommunity(community, ProfileSource.BROWSE_COMMUNITIES);
    }

    @Test
    public void createNeedsLongEnoughDescription() {
        pickCover();
        View create = activity.findViewById(R.id.create_community_details_create_button);
        // A short description must leave Create disabled and a longer one must enable it, with no
        // other action in between.
        details.descriptionEdit.setText("Chess.");
        assertFalse(create.isEnabled());
        details.descriptionEdit.setText("Weekly games, puzzles and friendly chess talk.");
        assertTrue(create.isEnabled());
    }

    @Test
    public void rotationKeepsDetailsStepAndEnteredValues() {
        pickCover();
        details.descriptionEdit.setText("Weekly games, puzzles and friendly chess talk.");

        // recreate destroys the activity and builds a new one, as a rotation does, so the activity
        // and fragment references must be looked up again.
        activity = controller.recreate().get();
        TestSession.idle();

        details = (CreateCommunityDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The title still shows the name, which shows the builder state outlived the old activity.
        assertEquals("Chess Club", ((TextView) activity.findViewById(R.id.create_community_details_title)).getText().toString());
        assertEquals("Weekly games, puzzles and friendly chess talk.", details.descriptionEdit.getText().toString());
        // Create must still work after recreation, using only the restored state.
        activity.findViewById(R.id.create_community_details_create_button).performClick();
        TestSession.idle();
        assertEquals(CommunityFolioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
