/*
 * Shows the chat partner's avatar and full name in the action bar, and opens their friend card
 * when either is tapped. ChatFragment creates it once, then calls setViewData with the participant
 * id each time the options menu is built.
 */
package com.hello.hello.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

public class ChatActionBarView extends RelativeLayout {

    private HImageView avatarView;
    private HTextView nameView;

    public ChatActionBarView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_action_bar_view, this);
        avatarView = (HImageView) findViewById(R.id.chat_action_bar_image);
        nameView = (HTextView) findViewById(R.id.chat_action_bar_name);
    }

    /**
     * Looks the user up in the default Realm by primary key. If there is no local record, nothing
     * is bound and no click listeners are set. Otherwise the avatar loads at small size, with the
     * stored thumbnail as a placeholder until the full image arrives. Both views open the same
     * profile.
     */
    public void setViewData(String userId) {
        RUser recipientUser = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        if (recipientUser != null) {
            ImageLoader loader = ImageLoader.forContext(avatarView);
            loader.setSize(ImageSize.SMALL);
            loader.setBase64Placeholder(recipientUser.getProfileImageThumbnail());
            loader.loadHelloRingWhite(recipientUser.getProfileImageId());
            nameView.setText(recipientUser.getFullName());
            avatarView.setOnClickListener(v -> {
                openProfile(userId);
            });

            nameView.setOnClickListener(v -> {
                openProfile(userId);
            });
        }
    }

    /**
     * The null check stops a tap from launching FriendCardPagerActivity without an id.
     */
    private void openProfile(String userId) {
        if (userId != null) {
            Intent intent = FriendCardPagerActivity.createIntent(getContext(), userId);
            getContext().startActivity(intent);
        }
    }
}
