/*
 * Builds the notification row for conversation events. The constructor inflates the layout and
 * caches the views. setViewData then shows the viewed tint, the actor's name and the type's icon
 * and display text.
 */
package com.hello.hello.notifications.onboarding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RNotification;

public class ConversationNotificationCell extends RelativeLayout {

    private HImageView image;
    private TextView nameText;
    private TextView descriptionText;
    private HTextView viewedTint;
    public ConversationNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_conversation_cell, this);
        nameText = (TextView) findViewById(R.id.notification_conversation_cell_name);
        image = (HImageView) findViewById(R.id.notification_conversation_cell_image);
        descriptionText = (TextView) findViewById(R.id.notification_conversation_cell_description);
        viewedTint = (HTextView) findViewById(R.id.notification_conversation_cell_viewed_tint);
    }

    public void setViewData(RNotification notification){
        NotificationType notificationType = notification.getType();

        viewedTint.setVisibility(notification.isViewed() ?  VISIBLE : GONE);

        String nameString = notification.getActorName();
        // TextUtils.isEmpty covers both null and "", so a missing actor name falls back to the
        // deleted-user placeholder instead of showing a blank row.
        if (TextUtils.isEmpty(nameString)) {
            nameString = ResourceHelper.from(getContext()).getString(R.string.deleted_user_full_name);
        }

        nameText.setText(nameString);
        // The image comes from the notification type, not from the actor, so every row of one type
        // shows the same icon.
        image.setImageResource(notificationType.getIconResourceId());


        // The description is the type's fixed display text and does not depend on the
        // notification's content.
        descriptionText.setText(notificationType.getDisplayText());

    }
}
