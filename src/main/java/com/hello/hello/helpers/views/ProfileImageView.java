package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;

/**
 * Shows a user's profile image with the white ring; taps go to ProfileClickListener through the
 * single-click helper.
 */
public class ProfileImageView extends HImageView {

    private final View.OnClickListener clickListener = new ProfileClickListener(this);

    // The id of the user sent to the view.
    String userId;

    public ProfileImageView(Context context) {
        super(context);
        // Tint our drawable
        applyTint();
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tint our drawable
        applyTint();
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Tint our drawable
        applyTint();
    }

    /**
     * Sets the user object for this view.
     *
     * @param user The user to set this view to.
     */
    public void setUser(RUser user) {
        // The white ring vector is the placeholder while the image loads.
        setUserImage(user, R.drawable.vector_hello_ring_white);
    }

    /**
     * Sets the user id for this view. This view will download the related user object (if necessary)
     * and display accordingly.
     *
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        // Store the user id
        this.userId = userId;

        // Set the image with the user
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);

        // Set the user image
        setUser(user);

        // If the user was not found, we trigger a fetch on it
        if (user == null) {
            // This only starts the fetch. The view shows the null-user state until a user is set
            // again.
            UserSync.getUser(userId);
        }
    }

    /**
     * Same flow as setUserImage, but it also requires a non-null context and uses withPlaceholder.
     * For unknown users the current image stays, yet the background is still removed.
     */
    public void bindUserImage(RUser user, int placeholderDrawableId) {
        if (user != null) {
            // Store user id
            userId = user.getUserId();

            // Display different image sizes for high vs low res images
            ImageSize size = ImageSize.LARGE;
            // The preference is read on every bind, so a change applies at the next bind.
            if (!UserPreferences.getInstance().isShowHighResImages()) {
                size = ImageSize.SMALL;
            }

            // Only update the image if the user isn't unknown
            if (!user.isUnknown() && getContext() != null) {
                // Create the image loader
                ImageLoader imageLoader = ImageLoader.forContext(this);

                // Set the hello ring for the image loader
                imageLoader.setSize(size);
                imageLoader.withPlaceholder(placeholderDrawableId);
                imageLoader.loadHelloRingWhite(user.getProfileImageId());
            }

            // Remove the background
            setBackground(null);
        } else {
            // Wipe the user id
            userId = null;
        }

        // Set the click listener
        SingleClickKt.setOnSingleClickListener(this, clickListener);
    }
    /**
     * Enables the pressed tint for all three constructors.
     */
    private void applyTint() {
        setTintOnClick(true);
    }

    public void setUserImage(RUser user, int placeholderDrawableId) {
        if (user != null) {
            // Store user id
            userId = user.getUserId();

            // Display different image sizes for high vs low res images
            ImageSize size = ImageSize.LARGE;
            if (!UserPreferences.getInstance().isShowHighResImages()) {
                size = ImageSize.SMALL;
            }

            // Only update the image if the user isn't unknown
            if (!user.isUnknown()) {
                // Create the image loader
                ImageLoader imageLoader = ImageLoader.forContext(this);

                // Set the hello ring for the image loader
                imageLoader.setSize(size);
                imageLoader.setPlaceholder(placeholderDrawableId);
                imageLoader.loadHelloRingWhite(user.getProfileImageId());
            }

            // Remove the background
            setBackground(null);
        } else {
            // Wipe the user id
            userId = null;
        }

        // Set the click listener
        SingleClickKt.setOnSingleClickListener(this, clickListener);
    }

}
