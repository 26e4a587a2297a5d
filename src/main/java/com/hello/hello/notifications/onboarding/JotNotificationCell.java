/*
 * Builds the notification row for events on a jot. setViewData looks up the jot in the default
 * Realm by the notification's content id. The jot may be absent, and each step that uses it checks
 * for null first and falls back. The method picks a tint color from the jot's background, chooses
 * the text indicator and tints it together with the heart and comment icons, and loads the actor's
 * profile image over the jot's background color. It shows a description and icon only for
 * popularity level-ups and friend tags, and shows the heart and comment counts only when they are
 * positive.
 */
package com.hello.hello.notifications.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.JotType;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.service.locator.RealmQueries;

public class JotNotificationCell extends RelativeLayout {

    private HImageView backgroundImage;
    private HImageView maskImage;
    private ImageView textImage;
    private TextView heartNumber;
    private TextView commentNumber;
    private LinearLayout newHeartsContainer;
    private LinearLayout newCommentsContainer;
    private HTextView viewedTint;
    private ImageView heartIcon;
    private ImageView commentIcon;
    private HImageView popularityIcon;
    private HTextView descriptionText;

    public JotNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.notification_jot_cell, this);
        backgroundImage = (HImageView) findViewById(R.id.notification_jot_cell_background);
        maskImage = (HImageView) findViewById(com.hello.hello.R.id.backgroundImageMask);
        textImage = (ImageView) findViewById(R.id.notification_jot_cell_text_image);
        heartNumber  = (TextView) findViewById(R.id.notification_jot_cell_heart_number);
        commentNumber  = (TextView) findViewById(R.id.notification_jot_cell_comment_number);
        newHeartsContainer = (LinearLayout) findViewById(R.id.notification_jot_cell_new_hearts_container);
        newCommentsContainer= (LinearLayout) findViewById(R.id.notification_jot_cell_new_comments_container);
        viewedTint = (HTextView) findViewById(R.id.notification_jot_cell_viewed_tint);
        heartIcon = (ImageView) findViewById(R.id.notification_jot_cell_heart_icon);
        commentIcon = (ImageView) findViewById(R.id.notification_jot_cell_comment_icon);
        descriptionText = (HTextView) findViewById(R.id.notification_jot_cell_description);
        popularityIcon = (HImageView) findViewById(R.id.notification_jot_popularity_icon_id);

    }

    public void setViewData(RNotification notification){
        // Null when the jot is not stored locally. Later steps then use the transparent
        // background, hide the indicator and hide the description.
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, notification.getContentId());
        NotificationType notificationType = notification.getType();
        short numComments = notification.getNumComments();
        short numHearts = notification.getNumHearts();

        // Tint with the primary color only when the jot background already uses the accent color
        int tabColor = ColorRole.PRIMARY.getColor(getContext());
        int accentColor = ColorRole.ACCENT.getColor(getContext());
        // A null jot counts as not using the accent color. Example: a jot whose background equals
        // the accent color keeps the primary tint; every other jot, including a missing one, gets
        // the accent tint.
        boolean jotUsesAccentColor = jot != null && jot.getBgColor() == accentColor;
        if (!jotUsesAccentColor) {
            tabColor = accentColor;
        }

        // Link jots get the link indicator. Text jots, and photo jots whose text is not "", get
        // the text indicator. For any other case the image view keeps whatever drawable it already
        // had. A USER_PHOTO jot must have non-null text, because equals is called on it.
        if ((jot != null && jot.getJotType() == JotType.USER_LINK)){
            Drawable drawable = getResources().getDrawable(R.drawable.big_link);
            textImage.setImageDrawable(drawable);
        }
        else if ((jot != null && jot.getJotType() == JotType.USER_TEXT)){
            Drawable drawable = getResources().getDrawable(R.drawable.vector_text_indicator);
            textImage.setImageDrawable(drawable);
        }
        else if ((jot != null && jot.getJotType() == JotType.USER_PHOTO && !jot.getText().equals(""))){
            Drawable drawable = getResources().getDrawable(R.drawable.vector_text_indicator);
            textImage.setImageDrawable(drawable);
        }

        // May be null when no drawable was set above and none was set before, which is why the
        // tint is guarded.
        Drawable textDrawable = textImage.getDrawable();
        // mutate() gives each drawable its own state, so tinting here does not change other views
        // that share the same drawable resource. The heart and comment icons must already have
        // drawables, or these calls throw.
        Drawable heartDrawable = heartIcon.getDrawable().mutate();
        Drawable commentDrawable = commentIcon.getDrawable().mutate();

        if (textDrawable != null) {
            DrawableCompat.setTint(textDrawable.mutate(), tabColor);
        }
        DrawableCompat.setTint(heartDrawable, tabColor);
        DrawableCompat.setTint(commentDrawable, tabColor);

        String jotText = jot == null ? null : jot.getText();

        viewedTint.setVisibility(notification.isViewed() ?  VISIBLE : GONE);

        ImageLoader loader = ImageLoader.forView(backgroundImage);
        loader.setSize(ImageSize.SMALL);
        loader.loadLarge(notification.getActorProfileImage());


        // Uses the jot's own background color behind the profile image, or transparent when the
        // jot is missing.
        int noColor = jot == null
                ? ResourceHelper.from(getContext()).resolveColor(R.color.transparent)
                : jot.getBgColor();
        backgroundImage.setBackgroundColor(noColor);

        // INVISIBLE rather than GONE, so the indicator keeps its space in the layout when there is
        // no text.
        textImage.setVisibility(TextUtils.isEmpty(jotText) ? INVISIBLE : VISIBLE);


        // Overrides the check above for link jots. Example: a link jot with text "" is made
        // INVISIBLE and then VISIBLE here.
        if (jot != null && jot.getJotType() == JotType.USER_LINK) {
            textImage.setVisibility(VISIBLE);
        }

        if (jot!= null && notificationType == NotificationType.JOT_POPULARITY_LEVELED_UP){
            // Levels 1 to 3 each get their own string and badge. Any other level hides both the
            // description and the badge.
            switch (jot.getPopularityLevel()){

                case LEVEL_1:
                    descriptionText.setVisibility(VISIBLE);
                    descriptionText.setText(R.string.notification_jot_popularity_level_1);
                    popularityIcon.setVisibility(VISIBLE);
                    popularityIcon.setImageResource(R.drawable.popularity_level_1);
                    break;
                case LEVEL_2:
                    descriptionText.setVisibility(VISIBLE);
                    descriptionText.setText(R.string.notification_jot_popularity_level_2);
                    popularityIcon.setVisibility(VISIBLE);
                    popularityIcon.setImageResource(R.drawable.popularity_level_2);
                    break;
                case LEVEL_3:
                    descriptionText.setVisibility(VISIBLE);
                    descriptionText.setText(R.string.notification_jot_popularity_level_3);
                    popularityIcon.setVisibility(VISIBLE);
                    popularityIcon.setImageResource(R.drawable.popularity_level_3);
                    break;
                default:
                    descriptionText.setVisibility(GONE);
                    popularityIcon.setVisibility(GONE);
                    break;
            }
        }
        else if (jot!= null && notificationType == NotificationType.JOT_FRIEND_TAG){
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setText(notificationType.getDisplayText());
            popularityIcon.setVisibility(VISIBLE);
            popularityIcon.setImageResource(notificationType.getIconResourceId());
        }
        else {
            // Covers every other type and every missing jot, so views from an earlier binding do
            // not remain visible.
            descriptionText.setVisibility(GONE);
            popularityIcon.setVisibility(GONE);
        }

        // A count of 0 or less hides the container, but the text is still set. Example: 0 hearts
        // leaves "0" in a GONE container. The cast makes the short print as a plain number.
        newHeartsContainer.setVisibility(numHearts > 0 ?  VISIBLE : GONE);
        heartNumber.setText(String.valueOf((int) numHearts));

        newCommentsContainer.setVisibility(numComments > 0 ?  VISIBLE : GONE);
        commentNumber.setText(String.valueOf((int) numComments));

    }
}
