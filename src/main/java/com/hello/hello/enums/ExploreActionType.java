/*
 * Gives each explore action a display string resource, an icon, a weight and a unique number.
 * getFromExploreNum turns that number back into its action.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum ExploreActionType {
    QA_FACTS(R.string.visit_read_qa, R.drawable.qa_facts_icon, 2, 1),
    PROFILE_PICTURE(R.string.visit_profile_picture_zoom, R.drawable.profile_picture_icon, 2, 2),
    CONNECTION_REPORT(R.string.visit_connection_report, R.drawable.connection_score_icon, 2, 3),
    PERSONA_FILTER(R.string.visit_persona_swiping, R.drawable.persona_filter_icon, 2, 4),
    ALL_COMMUNITIES(R.string.visit_all_communities, R.drawable.profile_communities_icon, 1, 5),
    GIFT_LIST(R.string.visit_gift_list, R.drawable.gifts_list_icon, 1, 6),
    ACHIEVEMENT_LIST(R.string.visit_achievement_list, R.drawable.achievements_list_icon, 1, 7),
    FRIEND_LIST(R.string.visit_friend_list, R.drawable.friends_list_icon, 1, 8),
    HEART_LIST(R.string.visit_hearter_list, R.drawable.hearts_list_icon, 1, 9),
    FOLLOWER_LIST(R.string.visit_follower_list, R.drawable.followers_list_icon, 1, 10),
    HERO_CLASS(R.string.visit_class_details, R.drawable.hero_class_icon, 1, 11);

    private int displayString;
    private int iconResourceId;
    /**
     * The first four actions weigh 2 and the other seven weigh 1.
     */
    private int exploreWeight;
    /**
     * Numbers run from 1 to 11 with no gaps or repeats, so a lookup finds at most one match.
     */
    private int exploreBit;

    ExploreActionType(int display, int iconResourceId, int weight, int bitValue) {

        this.displayString = display;
        this.iconResourceId = iconResourceId;
        this.exploreWeight = weight;
        this.exploreBit = bitValue;
    }

    /**
     * This is a linear scan over values() comparing exploreBit. For example, 5 gives
     * ALL_COMMUNITIES, while 0 or 12 gives null, which callers must handle.
     */
    public static ExploreActionType getFromExploreNum(int exploreActionBit) {

        for (ExploreActionType type : ExploreActionType.values()) {
            if (exploreActionBit == type.exploreBit) {
                return type;
            }
        }

        return null;
    }

    public int getDisplayString() {
        return displayString;
    }

    public int getExploreBit() {
        return exploreBit;
    }

    public int getExploreWeight() {
        return exploreWeight;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

}
