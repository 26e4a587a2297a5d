/*
 * Builds the notification row for community events. The constructor inflates the layout and caches
 * the child views, and setViewData then fills them from an RNotification. setViewData shows the
 * viewed tint, puts a shortened community name in the description and sets the type's icon. It
 * then branches on the notification type to choose the action text and the way the background
 * image is loaded. For an accepted invite, the description is replaced by the actor's full name,
 * read from the default Realm or, when the user is not stored yet, after a UserInfoLoader fetch
 * succeeds.
 */
package com.hello.hello.notifications.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;

public class CommunityNotificationCell extends FrameLayout {
    private HImageView backgroundImage;
    private HImageView maskImage;
    private HTextView actionText;
    private HTextView descriptionText;
    private HImageView communitiesIcon;
    /**
     * Visible only for notifications already marked as viewed, and hidden otherwise.
     */
    private HTextView viewedTint;
    public CommunityNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children of this cell, so
        // the findViewById calls below can find them; this must run before those lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.notification_community_cell, this);
        backgroundImage = (HImageView) findViewById(R.id.notification_community_cell_background_image_view);
        maskImage = (HImageView) findViewById(com.hello.hello.R.id.backgroundImageMask);
        communitiesIcon = (HImageView) findViewById(R.id.notification_community_cell_communities_icon_image_view);
        actionText = (HTextView) findViewById(R.id.notification_community_cell_action_text_view);
        descriptionText = (HTextView) findViewById(R.id.notification_community_cell_description_text_view);
        viewedTint = (HTextView) findViewById(R.id.notification_community_cell_viewed_tint);
    }

    /**
     * Expects a non-null notification with a non-null type and community name: the name's length
     * is read directly, and a switch on a null enum throws NullPointerException.
     */
    public void setViewData(RNotification notification){
        NotificationType notificationType = notification.getType();

        viewedTint.setVisibility(notification.isViewed() ?  VISIBLE : GONE);

        String communityName = notification.getCommunityName();
        // Names longer than 15 characters are cut to 15 and get "..." appended, so a 20-character
        // name becomes 18 characters; a name of exactly 15 characters is shown unchanged.
        String displayCommunityName = (communityName.length() > 15)
                ? "" + communityName.substring(0, 15) + "..."
                : communityName;

        descriptionText.setText(displayCommunityName);

        communitiesIcon.setImageResource(notificationType.getIconResourceId());

        // Types not listed here leave actionText and the background image as they were.
        // COMMUNITY_SUMMARY sets only the image and leaves the action text untouched.
        switch (notificationType) {

            case COMMUNITY_INVITE: {
                actionText.setText(R.string.communities_notification_sent_invitation);
                ImageLoader.forView(backgroundImage).loadHelloRingWhite(notification.getCommunityImageId());
                break;
            }
            case COMMUNITY_INVITE_ACCEPTED: {
                final String userId = notification.getActorId();
                // Checks the local Realm first, so the name is shown at once when the user is
                // already stored.
                RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
                if (user == null) {
                    // Fetch the user first, then show the name once it is stored
                    new UserInfoLoader(userId).load().addSuccessCallback((Promise.SuccessCallback<Void>) result -> {
                        // The success result carries no data (Void), so the user is read from
                        // Realm again. If it is still missing, the description keeps the community
                        // name set earlier.
                        RUser loadedUser = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
                        if (loadedUser != null) {
                            descriptionText.setText(loadedUser.getFullName());
                        }
                    });
                } else {
                    descriptionText.setText(user.getFullName());
                }
                actionText.setText(R.string.communities_notification_accepeted_invite);
                ImageLoader.forView(backgroundImage).loadHelloRingWhite(notification.getCommunityImageId());
                break;
            }
            case COMMUNITY_NUM_MEMBERS: {
                // The type's display string is a format that takes the member count as its
                // argument.
                actionText.setText(ResourceHelper.from(getContext()).formatString(notificationType.getDisplayStringId(), notification.getNumMembers()));
                ImageLoader.forView(backgroundImage).loadImage(notification.getCommunityImageId());
                break;
            }
            case COMMUNITY_LEADER_PROMOTION: {
                actionText.setText(R.string.notification_you_are_promoted);
                ImageLoader.forView(backgroundImage).loadImage(notification.getCommunityImageId());
                break;
            }
            case COMMUNITY_SUMMARY: {
                ImageLoader.forView(backgroundImage).loadImage(notification.getCommunityImageId());
                break;
            }
        }


    }
}
