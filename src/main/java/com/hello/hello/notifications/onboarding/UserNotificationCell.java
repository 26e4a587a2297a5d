/*
 * Builds the notification row for events caused by another user. The constructor inflates the
 * layout, caches the views and sets the icon's tint color once. setViewData shows the viewed tint,
 * the actor's name or a deleted-user placeholder, the actor's profile image and the type's icon
 * and display text.
 */
package com.hello.hello.notifications.onboarding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RNotification;

public class UserNotificationCell extends RelativeLayout {

    private HImageView iconImage;
    private HImageView backgroundImage;
    private TextView nameText;
    private TextView descriptionText;
    private HTextView viewedTint;
    private HImageView maskImage;
    public UserNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_user_cell, this);
        backgroundImage = (HImageView) findViewById(R.id.notification_user_cell_background);
        maskImage = (HImageView) findViewById(com.hello.hello.R.id.backgroundImageMask);
        iconImage = (HImageView) findViewById(R.id.notification_user_cell_icon);
        descriptionText = (TextView) findViewById(R.id.notification_user_cell_description);
        nameText = (TextView) findViewById(R.id.notification_user_cell_name);
        viewedTint = (HTextView) findViewById(R.id.notification_user_cell_viewed_tint);

        // Set once at construction, not on each bind; every later call to setViewData changes only
        // the icon's image resource.
        iconImage.setTintColor(ColorRole.ACCENT.getColor(getContext()));
    }

    public void setViewData(RNotification notification){
        NotificationType notificationType = notification.getType();
        viewedTint.setVisibility(notification.isViewed() ?  VISIBLE : GONE);

        String nameString = notification.getActorName();
        // Null or "" both fall back to the deleted-user placeholder, so a user whose name is
        // missing still gets a readable row.
        if (TextUtils.isEmpty(nameString)) {
            nameString = ResourceHelper.from(getContext()).getString(R.string.deleted_user_full_name);
        }
        nameText.setText(nameString);
        // The background shows the actor's profile image, not an image chosen by notification
        // type.
        ImageLoader.forView(backgroundImage).loadHelloRingWhite(notification.getActorProfileImage());
        iconImage.setImageResource(notificationType.getIconResourceId());
        // Text comes from the notification type, so all rows of one type share the same
        // description.
        descriptionText.setText(notificationType.getDisplayText());

    }
}
