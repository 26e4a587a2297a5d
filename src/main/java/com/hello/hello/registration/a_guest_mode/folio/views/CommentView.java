/*
 * Displays one comment row. It inflates the comment cell layout, fills it from an RJotComment in
 * setViewData, and forwards taps on the profile image and the heart icon to a single
 * CommentViewListener. Both click lambdas read the listener and commentId fields only when a tap
 * happens, so setListener and setViewData can be called in either order after construction. Taps
 * that arrive before a listener is set are ignored.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RJotComment;

/**
 * This class represents a cell that represents a single comment in a list of comments.
 */
public class CommentView extends RelativeLayout {

    // Views
    private ProfileImageView profileImage;
    /**
     * Child views are looked up once in initViews and then reused by every setViewData call.
     */
    private TextView userName;
    private TextView text;
    private TextView date;
    private ImageView heartButton;
    private TextView heartCount;

    // Other
    private RJotComment comment;
    /**
     * Holds the id of the last non-null comment that was bound, and is null until then; the
     * profile click passes it on.
     */
    private String commentId;
    /**
     * A single listener slot, so each setListener call replaces the previous listener.
     */
    private CommentViewListener listener = null;

    // Click listeners
    private View.OnClickListener heartClickListener = v -> {
        if (listener != null) {
            listener.onHeartClick();
        }
    };

    private View.OnClickListener profileClickListener = v -> {
        if (listener != null) {
            // Passes the comment id, not a user id, along with the view's context.
            listener.onProfileClick(getContext(), commentId);
        }
    };

    public interface CommentViewListener {
        void onHeartClick();
        void onProfileClick(Context context, String commentId);
    }

    public CommentView(Context context) {
        super(context);
        // The layout is inflated here in the constructor, so the view fields are set before any
        // public method can run.
        initViews();
    }

    /* Private methods ************************************************************************************************/

    private void initViews() {
        // Inflate content.
        LayoutInflater.from(getContext()).inflate(R.layout.jot_comment_cell, this);

        profileImage = (ProfileImageView) findViewById(R.id.jot_comment_profile_image_id);
        userName = (TextView) findViewById(R.id.jot_comment_user_name_id);
        text = (TextView) findViewById(R.id.jot_comment_text_id);
        date = (TextView) findViewById(R.id.jot_comment_date_id);
        heartButton = (ImageView) findViewById(R.id.jot_comment_heart_button_id);
        heartCount = (TextView) findViewById(R.id.jot_comment_num_hearts_id);

        // Single Listeners.
        SingleClickKt.setOnSingleClickListener(profileImage, profileClickListener);
        // Uses the single-click helper rather than a plain setOnClickListener, for both the
        // profile image and the heart icon.
        SingleClickKt.setOnSingleClickListener(heartButton, heartClickListener);
    }

    /* Public methods *************************************************************************************************/

    public void setListener(CommentViewListener listener) {
        // A null argument turns off both click callbacks.
        this.listener = listener;
    }


    public void setViewData(RJotComment newComment) {
        // Save the comment.
        comment = newComment;

        // Make sure the comment is not null.
        if (comment == null) {
            // A null comment is still stored in the comment field, but the views and commentId
            // keep whatever the previous bind put in them.
            return;
        }

        // Incognito decides three things below: the image loader that is used, whether the
        // background is cleared, and which name is shown.
        boolean isIncognito = comment.isIncognito();
        commentId = comment.getCommentId();

        // Basic data.
        text.setText(comment.getCommentText());
        // The created date is formatted for the device locale through CommonUtils, not shown as
        // raw text.
        date.setText(CommonUtils.formatLocalizedDate(getContext(), comment.getCreatedDate()));

        // Poster profile image and name.
        if (isIncognito) {
            // Show incognito icon.
            AssetImageLoader imageLoader = AssetImageLoader.of(profileImage);
            imageLoader.setStyle(ResourceDensity._1X);
            // An incognito poster gets an asset icon drawn on the comment's incognito colour,
            // loaded at 1x density.
            imageLoader.loadWithBackgroundColor(comment.getIncognitoIcon(), comment.getIncognitoColor());

        } else {
            // Show hello ring image.
            ImageLoader imageLoader = ImageLoader.forImageView(profileImage);
            imageLoader.setSize(ImageSize.SMALL);
            // A visible poster gets their profile image as a small hello-ring image, looked up by
            // image id.
            imageLoader.loadHelloRingWhite(comment.getPosterProfileImageId());

            // Clear the background.
            setBackground(null);
        }

        // Show correct name.
        String nameText = isIncognito ? getResources().getString(R.string.common_incognito_name)
                : comment.getPosterFullName();
        // An incognito comment shows the shared localized incognito name, not the poster's real
        // name.
        userName.setText(nameText);

        // Number of hearts.
        short numHearts = comment.getNumHearts();
        // A count of zero shows as empty text, and any other count is shown as digits; for example
        // 0 shows as "" and 5 shows as "5".
        heartCount.setText(numHearts == 0 ? "" : String.valueOf(numHearts));

        // Heart filter image.
        heartButton.setImageResource(R.drawable.vector_heart_stroke);
        // The heart always shows the stroke icon tinted in the view-text colour, whatever the
        // heart count is.
        heartButton.setColorFilter(ColorRole.VIEW_TEXT.getColor(getContext()));
    }
}
