/*
 * Catalogs notification kinds. Each kind pairs an upper-case network string with a camel-case
 * form, a display string resource, an icon drawable, the EntityKind used as its cell type, and the
 * NotificationGroup it belongs to. fromNetworkString resolves incoming strings by scanning the
 * constants and falls back to UNKNOWN. getDisplayText resolves the string resource through the
 * application-wide ResourceHelper, so no Context is needed. The remaining getters hand back the
 * stored values.
 */
package com.hello.hello.enums;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Enum representing the different types of notifications.
 */
public enum NotificationType {
    /**
     * UNKNOWN is the fallback of fromNetworkString and pairs the none drawable with the UNKNOWN
     * cell type and group. Constructor order is network string, camel-case string, display string,
     * icon, cell type, group.
     */
    UNKNOWN("UNKNOWN",                        "Unknown",                      R.string.common_unknown,     R.drawable.none,                    EntityKind.UNKNOWN,                     NotificationGroup.UNKNOWN),
    /**
     * These five community types all use the COMMUNITY cell type and group, and the invite and its
     * acceptance share one icon.
     */
    COMMUNITY_INVITE("COMMUNITY_INVITE",                            "CommunityInvite",                                  R.string.communities_notification_sent_invitation,        R.drawable.community_invite_icon,   EntityKind.COMMUNITY,                  NotificationGroup.COMMUNITY),
    COMMUNITY_INVITE_ACCEPTED("COMMUNITY_INVITE_ACCEPTED",                  "CommunityInviteAccepted",                          R.string.communities_notification_accepeted_invite,         R.drawable.community_invite_icon,   EntityKind.COMMUNITY,                  NotificationGroup.COMMUNITY),
    COMMUNITY_LEADER_PROMOTION("COMMUNITY_LEADER_PROMOTION",                    "CommunityLeaderPromotion",                       R.string.notification_you_are_promoted,     R.drawable.crown_icon,              EntityKind.COMMUNITY,                  NotificationGroup.COMMUNITY),
    COMMUNITY_NUM_MEMBERS("COMMUNITY_NUM_MEMBERS",                        "CommunityNumMembers",                             R.string.communities_members_formatted,     R.drawable.members_icon,            EntityKind.COMMUNITY,                   NotificationGroup.COMMUNITY),
    COMMUNITY_SUMMARY("COMMUNITY_SUMMARY",                        "CommunitySummary",                 R.string.notification_trending_community,     R.drawable.popularity_level_1,      EntityKind.COMMUNITY,                   NotificationGroup.COMMUNITY),
    /**
     * Expression, gift and message notifications use the CONVERSATION cell type, while the
     * icebreaker types below use USER, though all of them sit in the USER group.
     */
    CONNECTION_EXPRESSION("CONNECTION_EXPRESSION",                     "ConnectionExpression",                        R.string.ios_notification_sent_expression,    R.drawable.vector_expression,       EntityKind.CONVERSATION,                NotificationGroup.USER),
    CONNECTION_GIFT("CONNECTION_GIFT",                     "ConnectionGift",                                          R.string.ios_notification_sent_gift,          R.drawable.vector_gift,             EntityKind.CONVERSATION,                NotificationGroup.USER),
    CONNECTION_MESSAGES("CONNECTION_MESSAGES",                       "ConnectionMessages",                                   R.string.ios_notification_messaged_you,       R.drawable.send_message_icon,       EntityKind.CONVERSATION,                NotificationGroup.USER),
    CONNECTION_ICEBREAKER_MESSAGE("CONNECTION_ICEBREAKER_MESSAGE",              "ConnectionIcebreakerMessage",                      R.string.ios_notification_connected_hello,      R.drawable.vector_hand_y,  EntityKind.USER,                    NotificationGroup.USER),
    /**
     * The reply and reply-sent types share display text, icon, cell type and group, so only their
     * network strings tell them apart.
     */
    CONNECTION_ICEBREAKER_REPLY("CONNECTION_ICEBREAKER_REPLY",                "ConnectionIcebreakerReply",                        R.string.ios_notification_connected,    R.drawable.send_message_icon,                EntityKind.USER,                    NotificationGroup.USER),
    CONNECTION_ICEBREAKER_REPLY_SENT("CONNECTION_ICEBREAKER_REPLY_SENT",             "ConnectionIcebreakerReplySent",                    R.string.ios_notification_connected,   R.drawable.send_message_icon,                     EntityKind.USER,                    NotificationGroup.USER),
    JOT_FRIEND_TAG("JOT_FRIEND_TAG",                            "JotFriendTag",                                  R.string.ios_notification_you_are_tagged,     R.drawable.tagged_jot_icon,         EntityKind.JOT,                         NotificationGroup.JOT),
    /**
     * These two jot types carry R.string.empty_string and R.drawable.none rather than dedicated
     * text and an icon.
     */
    JOT_POPULARITY_LEVELED_UP("JOT_POPULARITY_LEVELED_UP",                     "JotPopularityLeveledUp",                         R.string.empty_string,                        R.drawable.none,                    EntityKind.JOT,                         NotificationGroup.JOT),
    FOLIO_JOT_UPDATE("FOLIO_JOT_UPDATE",                      "FolioJotUpdate",                         R.string.empty_string,                        R.drawable.none,                    EntityKind.JOT,                         NotificationGroup.JOT),
    FRIEND_ACCEPT("FRIEND_ACCEPT",                      "FriendAccept",                                   R.string.ios_notification_friended_you,       R.drawable.friended_icon,           EntityKind.USER,                        NotificationGroup.USER),
    FRIEND_REQUEST_ACCEPTED("FRIEND_REQUEST_ACCEPTED",               "FriendRequestAccepted",                                R.string.ios_notification_you_are_now_friends,       R.drawable.friended_icon,           EntityKind.USER,                        NotificationGroup.USER),
    FRIEND_REQUEST("FRIEND_REQUEST",               "FriendRequest",                              R.string.ios_notification_friend_request,     R.drawable.add_friend_icon,         EntityKind.USER,                        NotificationGroup.USER),
    INVITE_ACCEPTED("INVITE_ACCEPTED",                 "InviteAccepted",                                 R.string.ios_notification_accepted_invite,    R.drawable.friended_icon,           EntityKind.USER,                        NotificationGroup.USER),
    USER_FAN("USER_FAN",                        "UserFan",                                 R.string.ios_notification_fan,                   R.drawable.fan,                          EntityKind.USER,                         NotificationGroup.USER),
    /**
     * The achievement, milestone, level-up and system-message types use the UNKNOWN cell type and
     * UNKNOWN group, the same pair UNKNOWN itself uses.
     */
    ACHIEVEMENT_UNLOCKED("ACHIEVEMENT_UNLOCKED",                 "AchievementUnlocked",                             R.string.notification_achievement_unlocked,    R.drawable.none,                        EntityKind.UNKNOWN,                    NotificationGroup.UNKNOWN),
    KP_MILESTONE_REACHED("KP_MILESTONE_REACHED",                  "KpMilestoneReached",                              R.string.notification_milestone_reached,       R.drawable.none,                        EntityKind.UNKNOWN,                    NotificationGroup.UNKNOWN),
    LEVELED_UP("LEVELED_UP",                         "LeveledUp",                                   R.string.notification_leveled_up,              R.drawable.none,                        EntityKind.UNKNOWN,                    NotificationGroup.UNKNOWN),
    PROFILE_FOLLOWED_ME("PROFILE_FOLLOWED_ME",                   "ProfileFollowedMe",                            R.string.ios_notification_followed_you,        R.drawable.vector_footsteps_fill,            EntityKind.USER,                       NotificationGroup.USER),
    PROFILE_HEARTED_ME("PROFILE_HEARTED_ME",                    "ProfileHeartedMe",                             R.string.ios_notification_hearted_you,         R.drawable.vector_heart_fill,               EntityKind.USER,                       NotificationGroup.USER),
    PROFILE_VISITED("PROFILE_VISITED",                      "ProfileVisited",                               R.string.ios_notification_checked_you_out,     R.drawable.vector_explore,                  EntityKind.USER,                       NotificationGroup.USER),
    /**
     * ONBOARDING is the only entry using the common_none display string, and it pairs the
     * ONBOARDING cell type with the SYSTEM group.
     */
    ONBOARDING("ONBOARDING",                         "Onboarding",                                  R.string.common_none,                    R.drawable.none,                       EntityKind.ONBOARDING,                   NotificationGroup.SYSTEM),
    SYSTEM_MESSAGE("SYSTEM_MESSAGE",                    "SystemMessage",                               R.string.notification_system_message,     R.drawable.none,                       EntityKind.UNKNOWN,                       NotificationGroup.UNKNOWN),
    /**
     * The last three types reuse the system-message display string. The two update types share an
     * icon and map to the ONBOARDING cell type and SYSTEM group, while the unlock type has its own
     * cell type under COMMUNITY.
     */
    COMMUNITY_PERSONA_UNLOCK("COMMUNITY_PERSONA_UNLOCK", "CommunityPersonaUnlock",                            R.string.notification_system_message,     R.drawable.none,                       EntityKind.COMMUNITY_PERSONA_UNLOCK,       NotificationGroup.COMMUNITY),
    JOT_PERSONA_UPDATE("JOT_PERSONA_UPDATE",              "JotPersonaUpdate",                              R.string.notification_system_message,                                             R.drawable.vector_notification_updated_error_symbol,             EntityKind.ONBOARDING,          NotificationGroup.SYSTEM),
    COMMUNITY_PERSONA_UPDATE("COMMUNITY_PERSONA_UPDATE",              "CommunityPersonaUpdate",                              R.string.notification_system_message,                                             R.drawable.vector_notification_updated_error_symbol,             EntityKind.ONBOARDING,      NotificationGroup.SYSTEM);

    /**
     * Holds the string resource id, which only getDisplayText resolves.
     */
    private int displayString;
    private String networkStringCamelCase;
    private int iconResourceId;
    private String networkString;
    /**
     * cellType stores the EntityKind argument, and typeGroup stores the constructor's group
     * argument.
     */
    private EntityKind cellType;
    private NotificationGroup typeGroup;

    NotificationType(String networkString, String networkStringCamelCase, int displayString, int iconResourceId, EntityKind cellType, NotificationGroup group) {
        this.displayString = displayString;
        this.networkStringCamelCase = networkStringCamelCase;
        this.iconResourceId = iconResourceId;
        this.networkString = networkString;
        this.cellType = cellType;
        this.typeGroup = group;
    }

    /**
     * Gets the NotificationType whose getNetworkString method corresponds to the given String,
     * or UNKNOWN if no NotificationType has a match.
     *
     * @param queryString the string to match.
     * @return the matching NotificationType, or UNKNOWN if there is no match.
     */
    public static NotificationType fromNetworkString(String queryString) {
        // Scans all constants in declaration order and returns the first whose upper-case network
        // string equals the query. Only that form is compared, so a camel-case query such as
        // "FriendRequest" falls through to UNKNOWN. null also falls through, because equals is
        // called on the stored string.
        for (NotificationType type : NotificationType.values()) {
            if (type.getNetworkString().equals(queryString)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Looks up displayString through ResourceHelper.fromApplication() on every call rather than
     * caching the text. Callers needing the raw id use getDisplayStringId.
     */
    public String getDisplayText() {
        return ResourceHelper.fromApplication().getString(displayString);
    }

    /**
     * Returns the unresolved resource id, for example communities_members_formatted for
     * COMMUNITY_NUM_MEMBERS.
     */
    public int getDisplayStringId() {
        return displayString;
    }

    /**
     * Several types store R.drawable.none here, so every type has a drawable id to return even
     * where it has no dedicated icon.
     */
    public int getIconResourceId() {
        return iconResourceId;
    }

    /**
     * Gets the string with which this NotificationType is identified by the network.
     *
     * @return The string with which this NotificationType is identified by the network.
     */
    public String getNetworkString() {
        // This value, not the camel-case one, is what fromNetworkString matches against.
        return networkString;
    }

    /**
     * Gets the camel-case form of the network string.
     *
     * @return the camel-case name of this NotificationType.
     */
    public String getNetworkStringCamelCase() {
        // fromNetworkString never consults this form; it is only handed back here.
        return networkStringCamelCase;
    }

    /**
     * The group passed to the constructor; four non-UNKNOWN types also report the UNKNOWN group.
     */
    public NotificationGroup getTypeGroup() {
        return typeGroup;
    }

    /**
     * The EntityKind passed to the constructor, which the two persona update types set to
     * ONBOARDING.
     */
    public EntityKind getCellType() {
        return cellType;
    }
}
