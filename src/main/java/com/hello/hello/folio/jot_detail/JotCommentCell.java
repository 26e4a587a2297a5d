/*
 * Renders one comment on a jot as a row: the constructor inflates the layout and looks up the
 * subviews once, and setViewData fills them from an RJotComment each time the row is bound. The
 * bound comment and poster id are kept in package-visible fields, so PosterClickListener reads
 * them at the moment the avatar is tapped. Incognito comments show an asset icon on a colored
 * background, a fixed name and no profile tap. Other comments load the poster's ring-framed image
 * and enable the profile tap.
 */
package com.hello.hello.folio.jot_detail;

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
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RJotComment;

public class JotCommentCell extends RelativeLayout {

    private ProfileImageView profileImage;
    private TextView userNameView;
    private TextView commentTextView;
    private TextView dateView;
    private ImageView heartIcon;
    private TextView heartCountView;

    /**
     * Package-visible so the click listener classes read the row's current data at click time
     * rather than at bind time.
     */
    RJotComment comment;
    String posterUserId;

    /**
     * Field initializers run after the superclass constructor returns but before initViews is
     * called, so both listeners already exist when they are wired up.
     */
    private final View.OnClickListener heartClickListener = new HeartClickListener(this);

    private final View.OnClickListener profileClickListener = new PosterClickListener(this);

    public JotCommentCell(Context context) {
        super(context);
        initViews();
    }

    /**
     * Each non-null call overwrites the text, date, name, heart and avatar listener state, so a
     * reused row keeps nothing from its previous comment in those views.
     */
    public void setViewData(RJotComment comment) {
        this.comment = comment;

        // A null comment only clears the stored comment; the views and posterUserId keep whatever
        // the previous bind set.
        if (comment == null) {
            return;
        }
        boolean incognito = comment.isIncognito();

        posterUserId = comment.getPosterUserId();

        commentTextView.setText(comment.getCommentText());

        dateView.setText(CommonUtils.formatLocalizedDate(getContext(), comment.getCreatedDate()));

        // Incognito rows get a null listener, so tapping their avatar never opens the poster's
        // card.
        profileImage.setOnClickListener(incognito ? null : this.profileClickListener);

        if (incognito) {
            AssetImageLoader incognitoLoader = AssetImageLoader.of(profileImage);
            incognitoLoader.setStyle(ResourceDensity._1X);
            incognitoLoader.loadWithBackgroundColor(comment.getIncognitoIcon(), comment.getIncognitoColor());
        } else {
            ImageLoader imageLoader = ImageLoader.of(profileImage);
            imageLoader.setSize(ImageSize.SMALL);
            imageLoader.loadHelloRingWhite(comment.getPosterProfileImageId());

            // Resets the row's own background; the incognito branch leaves the background
            // untouched.
            setBackground(null);
        }

        userNameView.setText(incognito ? getResources().getString(R.string.common_incognito_name) : comment.getPosterFullName());

        short numHearts = comment.getNumHearts();
        // Zero hearts shows an empty label instead of "0"; 12 hearts shows "12".
        heartCountView.setText(numHearts == 0 ? "" : String.valueOf(numHearts));

        // A filled heart tinted with the alert color marks the viewer's own heart; otherwise an
        // outline tinted like regular text is shown.
        if (comment.isHeartedByMe()) {
            heartIcon.setImageResource(R.drawable.vector_heart_fill);
            heartIcon.setColorFilter(ColorRole.ALERT.getColor(getContext()));
        } else {
            heartIcon.setImageResource(R.drawable.vector_heart_stroke);
            heartIcon.setColorFilter(ColorRole.VIEW_TEXT.getColor(getContext()));
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.jot_comment_cell, this);
        profileImage = (ProfileImageView)findViewById(R.id.jot_comment_profile_image_id);
        userNameView = (TextView)findViewById(R.id.jot_comment_user_name_id);
        commentTextView = (TextView)findViewById(R.id.jot_comment_text_id);
        dateView = (TextView)findViewById(R.id.jot_comment_date_id);
        heartIcon = (ImageView)findViewById(R.id.jot_comment_heart_button_id);
        heartCountView = (TextView)findViewById(R.id.jot_comment_num_hearts_id);
        // Only the heart goes through the single-click helper; the avatar listener is attached on
        // each bind in setViewData.
        SingleClickKt.setOnSingleClickListener(heartIcon, heartClickListener);
    }
}
