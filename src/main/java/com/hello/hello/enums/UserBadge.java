/*
 * Maps badge strings from the network to constants. Each constant holds an icon drawable plus
 * title and message string resources, which callers resolve for display. UNKNOWN holds 0 for all
 * three, and Android treats 0 as no resource, so UNKNOWN has nothing to draw.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

/**
 * This enum contains all the possible user privileges badges.
 */
public enum UserBadge {
    UNKNOWN("", 0, 0, 0),
    COMMUNITY_LEADER("COMMUNITY_LEADER", R.drawable.vector_badge_crown, R.string.profile_badge_community_leader_title, R.string.profile_badge_community_leader_message),
    MODERATOR("MODERATOR", R.drawable.vector_badge_shield, R.string.profile_badge_moderator_title, R.string.profile_badge_moderator_message),
    ELITE("ELITE", R.drawable.vector_badge_star, R.string.profile_badge_elite_title, R.string.profile_badge_elite_message),
    VIP("VIP", R.drawable.vector_badge_vip, R.string.profile_badge_vip_title, R.string.profile_badge_vip_message),
    LEVEL_40("LEVEL_40", R.drawable.vector_badge_eye, R.string.profile_badge_level_40_title, R.string.profile_badge_level_40_message),
    HELLO_TEAM("HELLO_TEAM", R.drawable.vector_badge_hand, R.string.profile_badge_hello_team_title, R.string.profile_badge_hello_team_message),
    VERIFIED("VERIFIED", R.drawable.vector_badge_check, R.string.profile_badge_verified_title, R.string.profile_badge_verified_message);

    private String networkString;
    private int iconId;
    private int titleId;
    private int messageId;

    UserBadge(String networkString, int iconId, int titleId, int messageId) {
        this.networkString = networkString;
        this.iconId = iconId;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    /**
     * Makes an exact, case-sensitive match. Null or unknown badge strings such as "ADMIN" give
     * UNKNOWN, never null. Null input is allowed because equals is called on each constant's
     * stored string.
     */
    public static UserBadge fromNetworkString(String networkString) {
        for (UserBadge type : UserBadge.values()) {
            if (type.getNetworkString().equals(networkString)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getNetworkString() {
        return networkString;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }
}
