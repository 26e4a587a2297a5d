/*
 * Shows one selectable friend row: the cell inflates its layout into itself once, then bindUser
 * looks the user up by id in the default realm and fills in the picture, full name and a check
 * mark. Callers can rebind the same cell with another id or selection state.
 */
package com.hello.hello.folio.jot_composition.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

/**
 * A single cell for tagging a friend
 */

public class TagFriendCellView extends RelativeLayout {
    private ImageView profileImage;
    private TextView nameText;
    private ImageView checkMark;

    public TagFriendCellView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views to the cell, so the lookups below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.tag_friend_cell, this);
        profileImage = findViewById(R.id.tag_friends_cell_profile_image_id);
        nameText = findViewById(R.id.tag_friends_cell_name_id);
        checkMark = findViewById(R.id.tag_friends_cell_check_mark_id);
    }

    public void bindUser(String userId, boolean selected) {
        // When the user is not in the default realm, the image and name are cleared. The check mark
        // is still updated.
        final RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);

        if (user != null) {
            // Set the profile picture
            ImageLoader imageLoader = ImageLoader.forImageView(profileImage);
            imageLoader.setSize(ImageSize.SMALL);
            imageLoader.setBase64Placeholder(user.getProfileImageThumbnail());
            imageLoader.loadImage(user.getProfileImageId());

            nameText.setText(RUser.getFullName(getContext(), user));
        } else {
            // Clears the previous user's picture and name when the cell is rebound to an id that
            // is not found.
            ImageLoader.forImageView(profileImage).clear();
            nameText.setText(null);
        }

        // GONE rather than INVISIBLE, so an unselected row reserves no space for the mark.
        checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
