package com.hello.hello.helpers.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.gif.BaseImageLoader;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.DataStoreHolder;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmChangeListener;

/**
 * This class displays a single image in a full screen modal view. The image is taken from the extras of the intent
 * that spawned this activity:
 * <p>
 * - an image ID,
 * - the ID of a {@link com.hello.hello.models.realm.RComment} that contains an image ID,
 * - the ID of a {@link com.hello.hello.models.realm.RJot} that contains an image ID,
 * - or a user and persona ID whose cover image is shown.
 */
public class ImageZoomActivity extends BaseActivity {
    private static final String TAG = "ImageZoomActivity";
    String imageId;
    Drawable drawable;
    private PhotoView photoView;
    private HImageView downloadImageView;
    private ImageView heartImageView;
    private RComment comment;
    private final RealmChangeListener<RComment> commentChangeListener;
    private final BaseImageLoader.ImageReadyListener imageLoadedListener;
    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener downloadClickListener;
    private final View.OnClickListener heartClickListener;

    public ImageZoomActivity() {
        // The heart icon is redrawn whenever the observed comment changes. The listener is
        // attached in onResume and detached in onPause, so it only fires while the screen is in
        // the foreground.
        commentChangeListener = comment -> updateHeartIcon(comment);

        // This keeps the loaded drawable so ImageDownloadClickListener can save the exact image on
        // screen. It stays null until a load reports back.
        imageLoadedListener = drawable -> {
            this.drawable = drawable;
            return false;
        };
        closeClickListener = view -> finish();

        downloadClickListener = new ImageDownloadClickListener(this);

        // The comment's parent ID is used as the community key. Hearting is toggled only when the
        // current user is a member of that community; otherwise the tap does nothing.
        heartClickListener = view -> {
            if (comment == null) {
                return;
            }

            RCommunity community = DataStoreHolder.queryForDefaultRealm().findByPrimaryKey(RCommunity.class, comment.getParentId());
            if (community != null && community.requesterIsMember()) {
                if (!comment.isHeartedByMe()) {
                    CommunitySync.addCommentHeart(comment.getCommentId()).bindTo(getPromiseTracker()).toastError(this);
                } else {
                    CommunitySync.removeCommentHeart(comment.getCommentId()).bindTo(getPromiseTracker()).toastError(this);
                }
            }
        };
    }

    @Override
    public int getThemeResId() {
        return ThemeColors.getInstance(this).getTransparentThemeStyleId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use the dark theme.
        setLightTheme(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_zoom_activity);

        photoView = (PhotoView) findViewById(R.id.image_zoom_image_id);
        downloadImageView = (HImageView) findViewById(R.id.image_zoom_download_image_view);
        photoView.setBackgroundColor(ContextCompat.getColor(this, R.color.hModalBackgroundBlack));
        // A tap outside the photo bounds closes the screen just like the close button.
        photoView.setOnOutsidePhotoTapListener(view -> closeClickListener.onClick(view));
        SingleClickKt.setOnSingleClickListener(findViewById(R.id.image_zoom_close_id), closeClickListener);
        SingleClickKt.setOnSingleClickListener(downloadImageView, downloadClickListener);

        heartImageView = (ImageView) findViewById(R.id.image_zoom_heart_image_view);
        // The heart starts hidden and is shown only by updateHeartIcon, which only the comment
        // path calls.
        heartImageView.setVisibility(View.GONE);
        SingleClickKt.setOnSingleClickListener(heartImageView, heartClickListener);

        // Try to load the image resource from the image ID.
        String imageId = getIntent().getStringExtra("image_id");
        // A plain image ID takes priority: the method returns here, so comment, jot and cover
        // extras are ignored.
        if (imageId != null) {
            this.imageId = imageId;

            ImageLoader loader = ImageLoader.of(photoView);
            loader.setSize(ImageSize.FULL);
            loader.withListener(imageLoadedListener).loadFullSize(imageId);
            return;
        }

        // Try to load the image from an RComment's image, based on the ID of that RComment.
        String commentId = getIntent().getStringExtra("comment_id");
        if (!TextUtils.isEmpty(commentId)) {
            comment = DataStoreHolder.queryForDefaultRealm().findByPrimaryKey(RComment.class, commentId);
            // The early return skips the jot and cover handling and the transparent theme call at
            // the end.
            if (comment == null) {
                Log.e(TAG, "Shouldn't be attempting to zoom in on a null comment.");
                return;
            }
            // This branch does not return, so a jot or cover extra on the same intent would start
            // another load into the same PhotoView.
            this.imageId = comment.getImageId();

            ImageLoader loader = ImageLoader.of(photoView);
            loader.setSize(ImageSize.FULL);
            loader.withListener(imageLoadedListener).loadFullSize(comment.getImageId());
            updateHeartIcon(comment);
        }

        String jotId = getIntent().getStringExtra("jot_id");
        if (jotId != null) {
            RJot jot = DataStoreHolder.queryForDefaultRealm().findByPrimaryKey(RJot.class, jotId);
            if (jot == null) {
                Log.e(TAG, "Shouldn't be attempting to zoom in on a null jot.");
                return;
            }
            // Hide the download link if the intent asks for it
            Boolean hideDownloadLink = getIntent().getBooleanExtra("hide_download_link", false);
            if (hideDownloadLink) {
                downloadImageView.setVisibility(View.GONE);
            }

            AnalyticsEvents.JotEvents.logZoomJotImage(jot.getImageId());
            this.imageId = jot.getImageId();

            ImageLoader loader = ImageLoader.of(photoView);
            loader.setSize(ImageSize.FULL);
            loader.withListener(imageLoadedListener).loadFullSize(jot.getImageId());
        }

        String userId = getIntent().getStringExtra("cover_user_id");
        // The persona ID defaults to 0 when the extra is missing.
        int personaId = getIntent().getIntExtra("cover_persona_id", 0);

        if (userId != null) {
            RUser user = DataStoreHolder.queryForDefaultRealm().findByPrimaryKey(RUser.class, userId);
            // The user lookup may return null; it is passed as is to getCoverImageId together with
            // the persona ID.
            final String coverImageId = RUser.getCoverImageId(user, personaId);

            // An empty cover ID means there is no cover image, so the persona's title image is
            // shown instead. That path never sets imageId.
            if (!coverImageId.equals("")) {
                ImageLoader loader = ImageLoader.of(photoView);
                loader.setSize(ImageSize.FULL);
                loader.withListener(imageLoadedListener).loadFullSize(coverImageId);
            } else {
                RPersona persona = DataStoreHolder.queryForDefaultRealm().findByPrimaryKey(RPersona.class, personaId);
                AssetImageLoader.of(photoView).loadPersonaTitleImage(persona);
            }
        }

        CommonUtils.applyTransparentTheme(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (comment != null) {
            comment.removeChangeListener(commentChangeListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the removal in onPause so the listener is registered at most once per
        // resume.
        if (comment != null) {
            comment.addChangeListener(commentChangeListener);
        }
    }

    private static Intent newBaseIntent(Context context) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        // Every intent built here shares the SYSTEM transition; the factories below only add the
        // source extras.
        Transition.SYSTEM.writeToIntent(intent);
        return intent;
    }

    /**
     * Constructs an intent for viewing an image via just its image ID.
     *
     * @param context The context spawning the intent.
     * @param imageId The ID of the image to view.
     * @return A new intent.
     */
    public static Intent newImageIntent(Context context, String imageId) {
        Intent intent = newBaseIntent(context);
        intent.putExtra("image_id", imageId);
        return intent;
    }

    /**
     * Constructs an intent for viewing an image via a comment's ID. The image from the comment will be used.
     *
     * @param context   The context spawning the intent.
     * @param commentId The ID of the {@link com.hello.hello.models.realm.RComment} with the image to zoom in on.
     * @return A new intent.
     */
    public static Intent newCommentIntent(Context context, String commentId) {
        Intent intent = newBaseIntent(context);
        intent.putExtra("comment_id", commentId);
        return intent;
    }

    /**
     * Constructs an intent for viewing an image via a jot's ID. The image from the jot will be used.
     *
     * @param context          The context spawning the intent.
     * @param jotId            The ID of the {@link com.hello.hello.models.realm.RJot} with the image to zoom in on.
     * @return A new intent.
     */
    public static Intent newJotIntent(Context context, String jotId) {
        return newJotIntent(context, jotId, false);
    }

    public static Intent newJotIntent(Context context, String jotId, boolean hideDownloadLink) {
        Intent intent = newBaseIntent(context);
        intent.putExtra("jot_id", jotId);
        intent.putExtra("hide_download_link", hideDownloadLink);
        return intent;
    }

    /**
     * Constructs an intent for viewing an image via a cover image id or user/persona id if there is
     * no image
     *
     * @param context   The context spawning the intent.
     * @param userId    The ID of the {@link  com.hello.hello.models.realm.RUser} with the image to
     *                  zoom in on.
     * @param personaId of the cover image/title if the image cannot be fetched via the image id
     * @return A new intent.
     */
    public static Intent newCoverIntent(Context context, String userId, int personaId) {
        Intent intent = newBaseIntent(context);
        intent.putExtra("cover_user_id", userId);
        intent.putExtra("cover_persona_id", personaId);
        return intent;
    }

    /**
     * Hides the heart icon when there is no comment, otherwise shows it filled or stroked depending on
     * whether the user has hearted the comment.
     *
     * @param comment comment for which we need to update icon info
     */
    private void updateHeartIcon(RComment comment) {
        if (comment == null) {
            heartImageView.setVisibility(View.GONE);
            return;
        }

        heartImageView.setVisibility(View.VISIBLE);

        heartImageView.setImageResource(comment.isHeartedByMe()
                ? R.drawable.vector_heart_fill
                : R.drawable.vector_heart_stroke);
    }
}
