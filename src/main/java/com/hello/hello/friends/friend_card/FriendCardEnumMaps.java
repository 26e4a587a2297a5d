/*
 * Holds three int tables, one per switch, that turn an enum constant into a case number through
 * table[constant.ordinal()]. Each table is sized from values(), so every constant has a slot, and
 * constants never assigned keep Java's default 0, which matches none of the numbers used here. All
 * entries are written once in the static initializer when the class is first used.
 */
package com.hello.hello.friends.friend_card;

import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.JotOption;

// Lookup tables from enum ordinals to switch case numbers
public final class FriendCardEnumMaps {
    /**
     * Sized by FriendStatus.values().length at declaration; the five statuses listed below get
     * cases 1 through 5.
     */
    public static final int[] friendRelationSwitchMap = new int[FriendStatus.values().length];
    public static final int[] profileEditSwitchMap;
    public static final int[] profileActionSwitchMap;

    static {
        friendRelationSwitchMap[FriendStatus.INCOMING.ordinal()] = 1;
        friendRelationSwitchMap[FriendStatus.FRIEND.ordinal()] = 2;
        friendRelationSwitchMap[FriendStatus.NOT_FRIEND.ordinal()] = 3;
        friendRelationSwitchMap[FriendStatus.OUTGOING.ordinal()] = 4;
        friendRelationSwitchMap[FriendStatus.CURRENT_USER.ordinal()] = 5;
        // The edit and action tables share JotOption but number independently, so each
        // starts at 1: PROFILE_EDIT_STATUS and PROFILE_SUBSCRIBE both map to 1.
        profileEditSwitchMap = new int[JotOption.values().length];
        profileEditSwitchMap[JotOption.PROFILE_EDIT_STATUS.ordinal()] = 1;
        profileEditSwitchMap[JotOption.PROFILE_EDIT_PROFILE.ordinal()] = 2;
        // Ten action options take cases 1 to 10; any JotOption not listed, including both edit
        // options, reads 0 in this table.
        profileActionSwitchMap = new int[JotOption.values().length];
        profileActionSwitchMap[JotOption.PROFILE_SUBSCRIBE.ordinal()] = 1;
        profileActionSwitchMap[JotOption.PROFILE_UNSUBSCRIBE.ordinal()] = 2;
        profileActionSwitchMap[JotOption.PROFILE_INVITE_TO_COMMUNITY.ordinal()] = 3;
        profileActionSwitchMap[JotOption.PROFILE_INAPPROPRIATE.ordinal()] = 4;
        profileActionSwitchMap[JotOption.PROFILE_MUTE.ordinal()] = 5;
        profileActionSwitchMap[JotOption.PROFILE_UNMUTE.ordinal()] = 6;
        profileActionSwitchMap[JotOption.PROFILE_UNFRIEND.ordinal()] = 7;
        profileActionSwitchMap[JotOption.PROFILE_BLOCK.ordinal()] = 8;
        profileActionSwitchMap[JotOption.PROFILE_UNBLOCK.ordinal()] = 9;
        profileActionSwitchMap[JotOption.PROFILE_REPORT.ordinal()] = 10;
    }
}
