/*
 * Exercises the chat's photo path: a photo chosen through the PickedPhoto gallery and crop steps
 * must be uploaded and posted as an image-only comment, and an image comment already on the server
 * must show a bitmap in its chat cell. NATIVE graphics mode gives real bitmaps, which the
 * thumbnail assertion casts and reads. Each test starts a fresh backend with Ann signed in and a
 * community created while she is signed in.
 */
package com.hello.hello.communities.community_comments.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_comments.CommunityCommentsActivity;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.models.Image;
import com.hello.hello.models.realm.RComment;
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
import org.robolectric.annotation.GraphicsMode;

/** The community chat's comment bar: a photo picked from the gallery is uploaded, posted and shown in the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentBarPhotoTest {
    private String communityId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        communityId = CommunityTestData.create("Bakers");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Builds the chat for communityId and idles so that its first load finishes before the caller
     * taps anything.
     */
    private CommunityCommentsActivity openChat() {
        CommunityCommentsActivity activity = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        return activity;
    }

    /**
     * Fetches the first five comments from the server into Realm and returns the first cached one;
     * each test posts exactly one comment, so that is the comment under test.
     */
    private RComment loadFirstComment() {
        TestSession.await(CommunitySync.listComments(communityId, new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        return RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first();
    }

    @Test
    public void pickedPhotoIsPostedToChat() {
        CommunityCommentsActivity activity = openChat();
        activity.findViewById(R.id.community_comment_bar_select_image_button).performClick();
        // Plays the gallery choice, the pick and the crop in the order the screen receives them
        // after the image button is tapped.
        PickedPhoto.choose(1);
        PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);

        RComment posted = loadFirstComment();
        // No text was typed, so the comment has to be image-only and carry the uploaded image's
        // id.
        assertEquals(MessageContentType.IMAGE_ONLY, posted.getCommentType());
        assertNotNull(posted.getImageId());
    }

    @Test
    public void postedPhotoIsShownWithItsThumbnail() {
        // Posts an 800 by 800 image comment straight through the sync layer and not through the
        // bar, so this test covers only how the comment is shown.
        TestSession.await(CommunitySync.addImageComment(new Image(PickedPhoto.file(800, 800)), communityId));
        // Caches the posted comment in Realm before the chat opens; the returned comment is not
        // needed here.
        loadFirstComment();
        // the thumbnail is the placeholder shown until the photo itself has loaded
        RecyclerView list = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get()
                .findViewById(R.id.community_comments_comment_recycler_view);
        // Cells exist only after measure and layout, so the image view can be found only once the
        // list has been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // The cast fails the test if the cell holds any drawable that is not a bitmap, and the
        // assertion fails if that bitmap is null.
        assertNotNull(((BitmapDrawable) ((ImageView) list.findViewById(R.id.image_heart_layout_image_view)).getDrawable()).getBitmap());
    }
}
