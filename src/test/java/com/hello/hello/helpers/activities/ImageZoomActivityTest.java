/*
 * Covers the full-screen image viewer for an uploaded photo and for a community comment.
 * zoomUploadedPhoto signs Ann in, uploads an 800 by 800 PNG and opens the viewer on the returned
 * image id, idling until the drawable loads; the tests then check its size or save it to a "Hello"
 * folder in external storage. The comment test creates a community, adds a comment, hearts it from
 * the viewer and reloads it from the server through loadFirstComment.
 */
package com.hello.hello.helpers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.ImageSync;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A community comment zoomed in full screen: a member hearts it from there. */
@RunWith(RobolectricTestRunner.class)
public class ImageZoomActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Fetches page 0, up to 5 comments, into the local store, then reads the first back from
     * Realm, so each call sees the server's latest state.
     */
    private static RComment loadFirstComment(String community) {
        TestSession.await(CommunitySync.listComments(community, new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        TestSession.idle();
        return RealmQueries.forDefaultRealm().queryCommentsFor(community).first();
    }

    private static ImageZoomActivity zoomUploadedPhoto() {
        TestSession.signIn("Ann", "ann@example.com");
        // The upload blocks until the backend returns the stored image's id.
        String imageId = TestSession.await(ImageSync.putImageToCloud(new Image(PickedPhoto.file(800, 800))));
        ImageZoomActivity activity = Robolectric.buildActivity(ImageZoomActivity.class,
                ImageZoomActivity.newImageIntent(RuntimeEnvironment.getApplication(), imageId)).setup().get();
        // The image loads in the background; up to 20 idles are allowed until the drawable is set.
        for (int i = 0; i < 20 && activity.drawable == null; i++) TestSession.idle();
        return activity;
    }

    @Test
    public void uploadedPhotoIsShownFullScreen() {
        // An intrinsic width of 800 shows the image arrived at full size.
        assertEquals(800, zoomUploadedPhoto().drawable.getIntrinsicWidth());
    }

    @Test
    public void shownPhotoIsSavedToGallery() {
        ImageZoomActivity activity = zoomUploadedPhoto();
        // allow points public folders at external storage and grants the storage permissions
        // before the download is clicked.
        PickedPhoto.allow();
        activity.findViewById(R.id.image_zoom_download_image_view).performClick();
        TestSession.idle();

        // The single saved file is taken from the "Hello" folder, and the toast must name its
        // path.
        String path = new File(Environment.getExternalStorageDirectory(), "Hello").listFiles()[0].getPath();
        assertEquals(activity.getString(R.string.full_screen_image_save_to_camera_roll_success, path), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
    }

    @Test
    public void memberHeartsZoomedComment() {
        TestSession.signIn("Ann", "ann@example.com");
        String community = CommunityTestData.create("Gardening");
        // Community details are fetched before a comment is added to it.
        TestSession.await(CommunitySync.fetchCommunityDetails(community));
        TestSession.await(CommunitySync.addComment(CommentBuilder.forTarget(community).setComment("my tomatoes")));
        String commentId = loadFirstComment(community).getCommentId();

        ImageZoomActivity activity = Robolectric.buildActivity(ImageZoomActivity.class,
                ImageZoomActivity.newCommentIntent(RuntimeEnvironment.getApplication(), commentId)).setup().get();
        View heart = activity.findViewById(R.id.image_zoom_heart_image_view);
        // The heart shows for a comment opened in the viewer.
        assertEquals(View.VISIBLE, heart.getVisibility());
        heart.performClick();
        TestSession.idle();

        // Reloading the comment from the server shows the heart was stored, not only drawn.
        assertTrue(loadFirstComment(community).isHeartedByMe());
    }
}
