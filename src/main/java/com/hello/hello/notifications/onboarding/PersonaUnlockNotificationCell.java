/*
 * Builds the row shown when a persona is unlocked. It can be bound from a notification id, which
 * is looked up in the default Realm and ignored when not found, or directly from an RNotification.
 * The persona is then read by the notification's persona id. When it is found, its icon is loaded
 * through AssetImageLoader and its name is shown in the form for the current user's gender.
 */
package com.hello.hello.notifications.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

public class PersonaUnlockNotificationCell extends RelativeLayout {

    private HImageView personaImage;
    private HTextView nameText;
    private HTextView viewedTint;
    private String notificationId;

    public PersonaUnlockNotificationCell(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.notification_persona_unlock_cell, this);
        personaImage = (HImageView) findViewById(R.id.persona_image_view);
        nameText = (HTextView) findViewById(R.id.persona_name_text_view);
        viewedTint = (HTextView) findViewById(R.id.notification_persona_unlock_viewed_tint);
    }

    /**
     * Does nothing when no notification has this id, so the views keep their previous contents.
     */
    public void setViewData(String notifId) {
        RNotification notification = RealmQueries.forDefaultRealm().findByPrimaryKey(RNotification.class, notifId);
        if (notification != null) {
            setViewData(notification);
        }
    }

    public void setViewData(RNotification notification) {
        this.notificationId = notification.getNotificationId();
        viewedTint.setVisibility(notification.isViewed() ?  VISIBLE : GONE);
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, notification.getPersonaId());
        // With no stored persona only the viewed tint is updated, and the image and name keep what
        // they held before.
        if (persona != null) {
            AssetImageLoader.of(personaImage)
                    .loadPersonaIcon(persona.getPersonaId());
            // The name depends on the gender stored in the UserData singleton, so one persona can
            // show different names.
            nameText.setText(persona.getName(UserData.getInstance().getGender()));
        }

    }
}
