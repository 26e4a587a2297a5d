package com.hello.hello.friends.friend_card;

import com.hello.hello.enums.FriendRelation;
import com.hello.hello.enums.ProfileMenuOption;

// Lookup tables from enum ordinals to switch case numbers
public final class FriendCardEnumMaps {
    /**
     * Each table is indexed by enum ordinal. A constant with no entry keeps the default 0, which
     * matches no case, so a new constant needs its own line here.
     */
    public static final int[] friendRelationSwitchMap = new int[FriendRelation.values().length];
    public static final int[] profileEditSwitchMap;
    public static final int[] profileActionSwitchMap;

    static {
        friendRelationSwitchMap[FriendRelation.INCOMING.ordinal()] = 1;
        friendRelationSwitchMap[FriendRelation.FRIEND.ordinal()] = 2;
        friendRelationSwitchMap[FriendRelation.NOT_FRIEND.ordinal()] = 3;
        friendRelationSwitchMap[FriendRelation.OUTGOING.ordinal()] = 4;
        friendRelationSwitchMap[FriendRelation.CURRENT_USER.ordinal()] = 5;
        // The edit and action tables share ProfileMenuOption but number independently, so each
        // starts at 1: PROFILE_EDIT_STATUS and PROFILE_SUBSCRIBE both map to 1.
        profileEditSwitchMap = new int[ProfileMenuOption.values().length];
        profileEditSwitchMap[ProfileMenuOption.PROFILE_EDIT_STATUS.ordinal()] = 1;
        profileEditSwitchMap[ProfileMenuOption.PROFILE_EDIT_PROFILE.ordinal()] = 2;
        profileActionSwitchMap = new int[ProfileMenuOption.values().length];
        profileActionSwitchMap[ProfileMenuOption.PROFILE_SUBSCRIBE.ordinal()] = 1;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_UNSUBSCRIBE.ordinal()] = 2;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_INVITE_TO_COMMUNITY.ordinal()] = 3;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_INAPPROPRIATE.ordinal()] = 4;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_MUTE.ordinal()] = 5;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_UNMUTE.ordinal()] = 6;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_UNFRIEND.ordinal()] = 7;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_BLOCK.ordinal()] = 8;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_UNBLOCK.ordinal()] = 9;
        profileActionSwitchMap[ProfileMenuOption.PROFILE_REPORT.ordinal()] = 10;
    }
}
