/*
 * Shows who posted a jot and who was tagged, for guest screens. For a normal jot, setViewData
 * fills the poster image and name or a row of tagged friends, and builds an id array with the
 * creator first. For an incognito jot it shows the incognito icon and name and keeps no ids. A tap
 * on the poster or on a tagged friend passes that array and a position to the listener from
 * setOnUserClickListener, and logs an analytics event.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.friends.UsersView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.AnalyticsEvents;

public class GuestJotHeaderView extends FrameLayout {
    private ImageView posterImage;
    private TextView posterName;
    private UsersView friendsView;
    /**
     * Creator id at index 0, followed by the tagged friend ids; null for incognito jots and before
     * setViewData has run.
     */
    private String[] taggedUserIds;
    private GuestJotHeaderView.OnTaggedUsersClickListener listener;

    /**
     * A poster tap uses position 0, the creator's slot. The analytics event is logged even when no
     * listener is set.
     */
    private View.OnClickListener posterClickListener = view -> {
        if (listener != null) {
            listener.onTaggedUsersClick(taggedUserIds, 0);
        }
        AnalyticsEvents.guestModeEvents.logGuestModeJotPosterClicked();
    };

    private UsersView.OnUserClickListener friendClickListener = (userId, index) -> {
        if (listener != null) {
            // UsersView index 0 is the first tagged friend, which sits at index 1 of taggedUserIds
            // after the creator; for example the third friend (index 2) becomes position 3.
            listener.onTaggedUsersClick(taggedUserIds, index + 1);
        }
        AnalyticsEvents.guestModeEvents.logGuestModeJotTaggedUserClicked();
    };

    public GuestJotHeaderView(Context context) {
        super(context);

        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guest_jot_header_view, this);

        posterImage = (ImageView) findViewById(R.id.jot_header_view_poster_image_id);
        posterName = (TextView) findViewById(R.id.jot_header_view_poster_name_id);
        friendsView = (UsersView) findViewById(R.id.jot_header_view_friends_id);

        SingleClickKt.setOnSingleClickListener(posterImage, posterClickListener);
        SingleClickKt.setOnSingleClickListener(posterName, posterClickListener);

        friendsView.setOnUserClickListener(friendClickListener);
    }

    public void setOnUserClickListener(GuestJotHeaderView.OnTaggedUsersClickListener listener) {
        this.listener = listener;
    }

    public void setViewData(RJot jot) {
        // Incognito jots hide the poster's identity, so this branch keeps no profile ids.
        if (!jot.isIncognito()) {
            ImageLoader loader = ImageLoader.forImageView(posterImage);
            loader.setSize(ImageSize.SMALL);
            loader.setPlaceholder(R.drawable.vector_hello_ring_black);
            loader.loadHelloRingWhite(jot.getCreatorProfileImageId());
            // Removes any background left on this reused image view by an earlier incognito bind.
            posterImage.setBackground(null);
            posterName.setText(jot.getCreatorFullName());

            String taggedFriendsCSV = jot.getTaggedFriendsCSV();
            // The copy loop below tolerates a null result here.
            String[] taggedFriendIds = CommonUtils.splitCsv(taggedFriendsCSV);

            int friendsCount = CommonUtils.countCsvItems(taggedFriendsCSV);
            // One slot per counted friend plus one for the creator; for example, if countCsvItems
            // reports 2 friends, the array has 3 slots: creator, friend 1, friend 2.
            taggedUserIds = new String[friendsCount + 1];
            taggedUserIds[0] = jot.getCreatorUserId();

            // Copies friends shifted one place right. When the split result is null, the friend
            // slots stay null and only the creator id is set.
            for (int index = 1; (taggedFriendIds != null && index < taggedUserIds.length); index++) {
                taggedUserIds[index] = taggedFriendIds[index - 1];
            }

            // With no tagged friends, only the poster name is shown; otherwise the friends row
            // takes its place.
            if (TextUtils.isEmpty(taggedFriendsCSV)) {
                posterName.setVisibility(VISIBLE);
                friendsView.setVisibility(GONE);
            } else {
                posterName.setVisibility(GONE);
                friendsView.setVisibility(VISIBLE);
                friendsView.setViewDataWithPlaceholder(taggedFriendsCSV, R.drawable.vector_hello_ring_black);
            }
        } else {
            // An incognito poster gets an asset icon drawn on the jot's incognito colour instead
            // of a profile image.
            AssetImageLoader incognitoIconLoader = AssetImageLoader.of(posterImage);
            incognitoIconLoader.setStyle(ResourceDensity._1X);
            incognitoIconLoader.loadWithBackgroundColor(jot.getIncognitoIcon(), jot.getIncognitoColor());
            friendsView.setVisibility(GONE);
            posterName.setVisibility(VISIBLE);
            posterName.setText(R.string.common_incognito_name);
            // Cleared so a reused view does not keep the previous jot's ids.
            taggedUserIds = null;
        }
    }

    /**
     * Receives the id array, which may be null, and the position tapped within it.
     */
    public interface OnTaggedUsersClickListener {
        void onTaggedUsersClick(String[] userIds, int index);
    }

    public GuestJotHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public GuestJotHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }
}
