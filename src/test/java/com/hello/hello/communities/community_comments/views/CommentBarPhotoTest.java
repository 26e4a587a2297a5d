package com.hello.hello.communities.community_comments.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.communities.community_comments.CommunityCommentsActivity;
import com.hello.hello.enums.MessageContentType;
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

/** The community chat's comment bar: a photo handed back by the picker is uploaded and posted. */
@RunWith(RobolectricTestRunner.class)
public class CommentBarPhotoTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void pickedPhotoIsPostedToChat() {
        TestSession.signIn("Ann", "ann@example.com");
        String communityId = CommunityTestData.create("Bakers");
        CommunityCommentsActivity activity = Robolectric.buildActivity(CommunityCommentsActivity.class,
                CommunityCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), communityId)).setup().get();
        TestSession.idle();
        CommunityCommentsFragment bar = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof com.hello.hello.communities.community_comments.CommunityCommentsFragment)
                bar = ((com.hello.hello.communities.community_comments.CommunityCommentsFragment) f).getCommentBarFragment();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Image picked = new Image(Uri.parse("content://picked/loaf"), bitmap);
        picked.setThumbnail(bitmap);
        bar.imageSelectedListener.onImage(picked); // what the gallery picker and cropper hand back
        TestSession.idle();

        TestSession.await(CommunitySync.listComments(communityId, new PageControl.PageControlBuilder().setPageNum(0).setPageSize(5).build()));
        RComment posted = RealmQueries.forDefaultRealm().queryCommentsFor(communityId).first();
        assertEquals(MessageContentType.IMAGE_ONLY, posted.getCommentType());
        assertNotNull(posted.getImageId());
    }
}
