/*
 * Lists friend relationships with numeric ids, network strings, labels and icons. fromId and
 * fromNetworkString convert stored or received values back into constants, and both fall back to
 * NOT_FRIEND. getId and getNetworkString give the reverse mapping.
 */
package com.hello.hello.enums;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.hello.hello.R;

public enum FriendStatus {

    /**
     * Each network string equals its constant name. INCOMING reuses the add-friend icon but shows
     * the accept label.
     */
    NOT_FRIEND(0, "NOT_FRIEND", R.string.relationship_type_add_friend, R.drawable.add_friend_icon),
    CURRENT_USER(1, "CURRENT_USER", R.string.relationship_type_self, R.drawable.none),
    FRIEND(2, "FRIEND", R.string.relationship_type_friends, R.drawable.friended_icon),
    INCOMING(3, "INCOMING", R.string.common_accept, R.drawable.add_friend_icon),
    OUTGOING(4, "OUTGOING", R.string.common_sent, R.drawable.request_sent_icon);

    private int id;
    private String networkString;

    @StringRes
    private int displayStringId;

    @DrawableRes
    private int iconResId;

    // Constructor
    private FriendStatus(final int id,
                         final String networkString,
                         @StringRes int displayStringId,
                         @DrawableRes int iconResId) {
        this.id = id;
        this.networkString = networkString;
        this.displayStringId = displayStringId;
        this.iconResId = iconResId;
    }

    /**
     * Any id outside 0 to 4 returns NOT_FRIEND, so an unrecognised status is never null.
     */
    public static FriendStatus fromId(final int id) {
        for (FriendStatus friendStatus : FriendStatus.values()) {
            if (friendStatus.id == id) {
                return friendStatus;
            }
        }
        return NOT_FRIEND;
    }

    public int getId() {
        return id;
    }

    /**
     * Calls equals on the stored string, so a null argument matches nothing and returns NOT_FRIEND
     * rather than throwing. Matching is case-sensitive, so "friend" also gives NOT_FRIEND.
     */
    public static FriendStatus fromNetworkString(final String networkString) {
        for (FriendStatus friendStatus : FriendStatus.values()) {
            if (friendStatus.networkString.equals(networkString)) {
                return friendStatus;
            }
        }
        return NOT_FRIEND;
    }

    public String getNetworkString() {
        return networkString;
    }
}
