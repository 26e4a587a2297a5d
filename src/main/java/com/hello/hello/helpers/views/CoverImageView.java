/*
 * Displays a user's persona cover image with top and bottom masks that can be toggled and an
 * upload progress bar. setData stores the user id, persona id and callback, then calls bindData.
 * bindData finds the user and persona in the default Realm by primary key, hands both to
 * ImageLoader, and asks the callback whether that persona is uploading to decide the bar's
 * visibility. bindData can be called again to refresh from the stored ids.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.headers.cover.CoverImageCallback;
import com.hello.hello.service.locator.RealmQueries;

/**
 * View that displays a cover image.
 */
public class CoverImageView extends RelativeLayout {

    private HImageView coverImage;
    private ProgressBar progressBar;
    private View topMask;
    private View bottomMask;

    private String userId;
    /**
     * Starts at 0, the same persona id that load binds.
     */
    private int personaId;

    private CoverImageCallback progressCallback;

    public CoverImageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cover_image_view, this);

        coverImage = (HImageView) findViewById(R.id.cover_image_view_image_id);
        progressBar = (ProgressBar) findViewById(R.id.cover_image_view_progressbar_id);
        topMask = findViewById(R.id.cover_image__mask_top_view);
        bottomMask = findViewById(R.id.cover_image_mask_bottom_view);
    }

    /**
     * Shorthand that binds persona id 0 for the given user.
     */
    public void load(String userId, CoverImageCallback callback) {
        setData(userId, 0, callback);
    }

    public void bindData() {
        // Both queries use whatever ids setData last stored.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);

        // Cover Image
        ImageLoader.forContext(coverImage).loadPersonaCover(user, persona);

        // Show Progress Bar
        if (progressCallback != null) {
            // Without a callback, the progress bar is hidden.
            setProgressBarVisible(progressCallback.isUploading(personaId));
        } else {
            setProgressBarVisible(false);
        }
    }

    public void setCoverImageBottomViewVisible(boolean visible) {
        // GONE drops the mask from layout, whereas the progress bar uses INVISIBLE and keeps its
        // space.
        bottomMask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCoverImageTopViewVisible(boolean visible) {
        topMask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressBarVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setData(String userId, int personaId, CoverImageCallback progressCallback) {
        this.userId = userId;
        this.personaId = personaId;
        this.progressCallback = progressCallback;

        bindData();
    }


    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Switches both masks to the white drawables. Their visibility is still controlled by the two
     * visibility setters.
     */
    public void setMaskBackgrounds() {
        topMask.setBackgroundResource(R.drawable.white_cover_image_mask_top);
        bottomMask.setBackgroundResource(R.drawable.white_cover_image_mask_bottom);
    }
}
