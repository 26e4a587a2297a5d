/*
 * Lists the follow relationships between the viewer and another user. Each status carries a
 * numeric id, a network string equal to its constant name, a label string resource and an icon
 * resource, and the getters expose the label and the icon.
 */
package com.hello.hello.enums;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.hello.hello.R;

public enum FollowStatus {

    /**
     * NOT_FOLLOW shows the follow label and icon. CURRENT_USER uses R.drawable.none and the self
     * label instead of a follow action.
     */
    NOT_FOLLOW(0, "NOT_FOLLOW", R.string.common_follow, R.drawable.follow),
    CURRENT_USER(1, "CURRENT_USER", R.string.relationship_type_self, R.drawable.none),
    FOLLOWING(2, "FOLLOWING", R.string.common_following, R.drawable.following),
    SUBSCRIBED(3, "SUBSCRIBED", R.string.jot_origin_subscribed, R.drawable.subscribed);

    private int id;
    private String networkString;

    @StringRes
    private int displayStringId;

    @DrawableRes
    private int iconResId;

    private FollowStatus(final int id,
                         final String networkString,
                         @StringRes int displayStringId,
                         @DrawableRes int iconResId) {
        this.id = id;
        this.networkString = networkString;
        this.displayStringId = displayStringId;
        this.iconResId = iconResId;
    }

    @StringRes
    public int getDisplayStringId() {
        return displayStringId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }
}
