/*
 * Shows one avatar with a count badge for a group of users on the level map. bind picks who to
 * show: the user whose id came to the constructor if that id is in the list, otherwise the list's
 * first id. It loads that user from the default Realm and sets up the image. Tapping the image
 * opens a friend-card pager over the whole bound id list, starting at position 0.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.views.CountView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

import java.util.List;

public class FriendAvatarsView extends FrameLayout {
    private RelativeLayout mapContainer;
    private HImageView imageView;
    private CountView countView;

    /**
     * Set by each bind call and read by the click listener, which does nothing while this is null
     * or empty.
     */
    private List<String> friendIds;
    private String userId;

    public FriendAvatarsView(Context context, String userId) {
        super(context);
        this.userId = userId;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.level_map_user_thumbnail, this);
        mapContainer = findViewById(R.id.level_map_user_thumbnail_main_container);
        imageView = findViewById(R.id.level_map_user_thumbnail_image_view);
        countView = findViewById(R.id.level_map_user_thumbnail_user_count_view);

        // The listener reads friendIds when tapped, not when attached, so it always uses the ids
        // from the latest bind.
        imageView.setOnClickListener(view -> {
            if (friendIds != null && friendIds.size() > 0) {
                Intent intent = FriendCardPagerActivity.createIntent(getContext(), friendIds, 0);
                getContext().startActivity(intent);
            }
        });
    }

    public void bind(List<String> friendIds, int friendCount) {
        this.friendIds = friendIds;
        // Scans the full list with |= instead of stopping early, so the flag is true if any id
        // equals userId.
        boolean isSelfInList = false;
        for (String id : friendIds) {
            isSelfInList |= userId.equals(id);
        }
        if (isSelfInList) {
            if (friendIds == null || friendIds.size() < 1) {
                return;
            }

            // The constructor's user stands for the group here, even when it is not first in the
            // list.
            RUser userToDisplay = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);

            // If the id has no RUser in Realm, the method returns before touching the count or the
            // image, so they keep whatever they showed before.
            if (userToDisplay == null) return;

            // Counts below 2 are passed as 0: a point with one user gives 0, and a point with 5
            // gives 5.
            countView.setCount(friendCount < 2 ? 0 : friendCount);

            // Lets child views, such as the count badge, draw outside this view's bounds.
            setClipChildren(false);

            // Users marked unknown get no image load. For the others, the ring drawable and the
            // base64 thumbnail are set as placeholders before the image is loaded by its profile
            // image id.
            if (!userToDisplay.isUnknown()) {
                ImageLoader loader = ImageLoader.forContext(imageView);
                loader.setPlaceholder(R.drawable.vector_hello_ring_black);
                loader.setBase64Placeholder(userToDisplay.getProfileImageThumbnail());
                loader.loadHelloRingWhite(userToDisplay.getProfileImageId());
            }
        } else { // shows the first user of the list
            // This branch does the same work as the one above, but for the list's first id.
            if (friendIds == null || friendIds.size() < 1) {
                return;
            }
            RUser userToDisplay = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, friendIds.get(0));

            if (userToDisplay == null) return;

            countView.setCount(friendCount < 2 ? 0 : friendCount);
            setClipChildren(false);

            if (!userToDisplay.isUnknown()) {
                ImageLoader loader = ImageLoader.forContext(imageView);
                loader.setPlaceholder(R.drawable.vector_hello_ring_black);
                loader.setBase64Placeholder(userToDisplay.getProfileImageThumbnail());
                loader.loadHelloRingWhite(userToDisplay.getProfileImageId());
            }
        }
    }
}
