/*
 * Fills the author row of a jot: avatar, name and badge, or a UsersView of tagged users in place
 * of the name. Incognito jots get an incognito icon and name instead, and no badge or friends.
 * setJot stores jotId, topBadge, isCommunityLeader and taggedUserIds in package-visible fields,
 * next to listener objects that are built with this view. Outgoing clicks go to a single
 * OnJotHeaderClickListener.
 */
package com.hello.hello.folio.jot;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.friends.UsersView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RJot;

public class JotHeaderView extends RelativeLayout {

    ///CONSTRUCTORS

    public JotHeaderView(Context context) {
        super(context);
        initViews();
    }

    public JotHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JotHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    ///CLASS VIEW_MANAGEMENT_FUNCTIONS

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.jot_header_view, this);
        posterImage = (ImageView) findViewById(R.id.jot_header_view_poster_image_id);
        posterName = (TextView) findViewById(R.id.jot_header_view_poster_name_id);
        badgeImage = (ImageView) findViewById(R.id.jot_header_view_user_badge_image_view);
        friendsLayout = (FrameLayout) findViewById(R.id.jot_header_view_friends_layout);
        SingleClickKt.setOnSingleClickListener(posterImage, posterClickListener);
        SingleClickKt.setOnSingleClickListener(posterName, posterClickListener);
        SingleClickKt.setOnSingleClickListener(badgeImage, badgeClickListener);
    }

    ///CLASS VARIABLES

    private ImageView badgeImage;
    private TextView posterName;
    private ImageView posterImage;
    private FrameLayout friendsLayout;
    private UsersView friendsView;

    String jotId;
    UserBadge topBadge;
    boolean isCommunityLeader;

    OnJotHeaderClickListener headerClickListener;

    ///CLASS_DATA_LOADERS

    public void setJot (final RJot jot, boolean isLeader) {

        // jotId is updated in both branches. The other state fields are only refreshed for jots
        // that are not incognito.
        jotId = jot.getJotId();

        if (!jot.isIncognito()) {
            ImageLoader posterLoader = ImageLoader.forView(posterImage);
            posterLoader.setSize(ImageSize.SMALL);
            posterLoader.setBase64Placeholder(jot.getCreatorThumbnailImageId());
            posterLoader.loadHelloRingWhite(jot.getCreatorProfileImageId());
            // Clears the avatar view's background so a background from an earlier bind of this
            // view does not remain behind the ring image.
            posterImage.setBackground(null);
            posterName.setText(jot.getCreatorFullName());

            topBadge = jot.getTopBadge();
            this.isCommunityLeader = isLeader;

            // The badge shows when there is a known top badge or the poster leads the community.
            // Leadership wins: a leader with any top badge shows the COMMUNITY_LEADER icon.
            if (topBadge != UserBadge.UNKNOWN || isLeader) {
                badgeImage.setVisibility(VISIBLE);
                UserBadge badge = isLeader? UserBadge.COMMUNITY_LEADER : topBadge ;
                int res = badge.getIconId();
                badgeImage.setImageResource(res);
            } else {
                badgeImage.setVisibility(INVISIBLE);
            }

            // taggedUserIds has one slot more than the tagged count, and the creator is at index
            // 0. If countCsvItems gives 2 and splitCsv gives {a, b}, the array becomes {creator,
            // a, b}. If splitCsv returns null, only index 0 is filled.
            String taggedFriendsCSV = jot.getTaggedFriendsCSV();
            String[] taggedFriendsArray = CommonUtils.splitCsv(taggedFriendsCSV);
            int numFriends = CommonUtils.countCsvItems(taggedFriendsCSV);
            taggedUserIds = new String[numFriends + 1];
            taggedUserIds[0] = jot.getCreatorUserId();
            for (int i = 1; taggedFriendsArray != null && i < taggedUserIds.length; i++) {
                taggedUserIds[i] = taggedFriendsArray[i - 1];
            }

            // With no tagged friends the plain name is shown. Otherwise the UsersView takes the
            // name's place.
            if (TextUtils.isEmpty(taggedFriendsCSV)) {
                posterName.setVisibility(VISIBLE);
                friendsLayout.setVisibility(GONE);
            } else {
                posterName.setVisibility(GONE);
                friendsLayout.setVisibility(VISIBLE);

                // The friends view is created and attached once, then rebound with new CSV data on
                // later calls.
                if (friendsView == null) {
                    friendsView = new UsersView(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    friendsLayout.addView(friendsView, params);
                    friendsView.setOnUserClickListener(userClickListener);
                }
                friendsView.setViewData(taggedFriendsCSV);
            }
        } else {
            // Incognito jots set taggedUserIds to null and hide the badge. topBadge and
            // isCommunityLeader keep the values from the last jot that was not incognito.
            AssetImageLoader incognitoIconLoader = AssetImageLoader.of(posterImage);
            incognitoIconLoader.setStyle(ResourceDensity._1X);
            incognitoIconLoader.loadWithBackgroundColor(jot.getIncognitoIcon(), jot.getIncognitoColor());
            friendsLayout.setVisibility(GONE);
            posterName.setVisibility(VISIBLE);
            posterName.setText(R.string.common_incognito_name);
            badgeImage.setVisibility(INVISIBLE);
            taggedUserIds = null;
        }

    }

    /**
     * Null after an incognito bind. Otherwise the creator comes first and the tagged users follow
     * in CSV order.
     */
    String[] taggedUserIds;

    ///CLASS_EVENT_HANDLERS

    private View.OnClickListener posterClickListener = new PosterClickListener(this);

    private UsersView.OnUserClickListener userClickListener = new TaggedUsersClickListener(this);

    private final View.OnClickListener badgeClickListener = new JotHeaderClickListener(this);

    ///OUTGOING_EVENT_CALLBACKS

    public void setOnJotHeaderClickListener(OnJotHeaderClickListener listener) {
        // Holds a single listener. Setting a new one replaces the previous one.
        this.headerClickListener = listener;
    }

    /**
     * The taggedUserIds passed to onFriendsClick carry the creator at index 0 ahead of the tagged
     * users.
     */
    public interface OnJotHeaderClickListener {
        void onFriendsClick(String[] taggedUserIds, int clickIndex);
        void onBadgeClick(UserBadge badge);
    }

}
