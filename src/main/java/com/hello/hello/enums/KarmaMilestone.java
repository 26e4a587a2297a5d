/*
 * Describes karma activity types. Each has a numeric id, a progress label, an icon, a color, and a
 * popup message and drawable. Incoming activity type strings are resolved with fromActivityType.
 * The getters then return raw resource ids, and only getProgressText resolves a string itself. A
 * value of -1 in any resource slot means that constant has no such resource.
 */
package com.hello.hello.enums;

import android.text.TextUtils;

import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.R;

public enum KarmaMilestone {
    /**
     * UNKNOWN is returned for any unmatched type, so its -1 resource ids reach callers whenever
     * parsing fails. Its progress text still resolves through common_unknown.
     */
    UNKNOWN((short)-1, "UNKNOWN", R.string.common_unknown, -1, -1, -1, -1),
    JOT_COMMENT((short)1001, "JOT_COMMENT", R.string.karma_milestone_comments_created, R.drawable.milestone_icon_comment, R.color.hMilestoneCommentsCreated, R.string.jot_comment_milestone_bar_popup, R.drawable.milestone_popup_comment),
    JOT_COMMENT_HEART((short)1003, "JOT_COMMENT_HEART", R.string.karma_milestone_comments_hearted, R.drawable.milestone_icon_comment_heart, R.color.hMilestoneCommentsHearted, R.string.comment_heart_milestone_bar_popup, R.drawable.milestone_popup_comment_heart),
    JOT_CREATE((short)1007, "JOT_CREATE", R.string.karma_milestone_jots_created, R.drawable.milestone_icon_jot_create, R.color.hMilestoneJotsCreated, R.string.create_jot_milestone_bar_popup, R.drawable.milestone_popup_jot_create),
    JOT_HEART((short)1009, "JOT_HEART", R.string.karma_milestone_jots_hearted, R.drawable.milestone_icon_jot_heart, R.color.hMilestoneJotsHearted, R.string.jot_heart_milestone_bar_popup, R.drawable.milestone_popup_jot_heart),
    PROFILE_HEART((short)2014, "PROFILE_HEART", R.string.karma_milestone_users_hearted, R.drawable.milestone_icon_profile_heart, R.color.hMilestoneUsersHearted, R.string.profile_heart_milestone_bar_popup, R.drawable.milestone_popup_user_heart),
    USER_LOGIN((short)2037, "USER_LOGIN", R.string.karma_milestone_daily_login, R.drawable.milestone_icon_daily_login, R.color.hMilestoneDailyLogin, R.string.daily_login_milestone_bar_popup, R.drawable.milestone_popup_login),

    // Not real milestones
    FRIEND_ACCEPT((short)3001, "FRIEND_ACCEPT", R.string.common_unknown, -1, -1, -1, -1),
    USER_ACCEPT_INVITE((short)2035, "USER_ACCEPT_INVITE", R.string.common_unknown, -1, -1, -1, -1),

    /**
     * Has an icon and a popup message, but its popup drawable is -1, so getMilestonePopUpDrawable
     * returns -1 for it.
     */
    CONNECTION_GIFT((short)4002, "CONNECTION_GIFT", R.string.karma_milestone_gifts_sent, R.drawable.milestone_icon_gift, R.color.hMilestoneGiftsSent, R.string.gift_sent_milestone_bar_popup, -1);

    /**
     * This numeric code does not depend on declaration order. Lookup never uses it:
     * fromActivityType matches on activityType.
     */
    private short id;
    private String activityType;
    private int progressString;
    private int iconImageId;
    private int color;
    private int milestonePopUpMessage;
    private int milestonePopUpDrawable;

    KarmaMilestone(short id, String activityType, int progressString, int iconImageId, int color, int milestonePopUpMessage, int milestonePopUpDrawable) {
        this.id = id;
        this.activityType = activityType;
        this.progressString = progressString;
        this.iconImageId = iconImageId;
        this.color = color;
        this.milestonePopUpMessage = milestonePopUpMessage;
        this.milestonePopUpDrawable = milestonePopUpDrawable;
    }

    /**
     * Makes an exact, case-sensitive match against each constant's activityType. Null, empty or
     * unknown strings such as "JOT_SHARE" return UNKNOWN, not null.
     */
    public static KarmaMilestone fromActivityType(String value) {
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        for (KarmaMilestone style : KarmaMilestone.values()) {
            if (style.getActivityType().equals(value)) {
                return style;
            }
        }

        return UNKNOWN;
    }


    public short getId() { return id; }
    public int getColor() { return color; }

    public int getIconImageId() {
        return iconImageId;
    }
    public int getMilestonePopUpMessage() { return milestonePopUpMessage; }

    public int getMilestonePopUpDrawable() { return milestonePopUpDrawable; }

    /**
     * Resolves the string through ResourceHelper.fromApplication(), so it needs no Context. The
     * other getters return ids for the caller to resolve.
     */
    public String getProgressText() {
        return ResourceHelper.fromApplication().getString(progressString);
    }
    public String getActivityType() {
        return activityType;
    }
}
