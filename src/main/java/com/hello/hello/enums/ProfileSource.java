package com.hello.hello.enums;

/**
 * This enum contains all the possible sources that open a profile activity.
 */
public enum ProfileSource {
    /**
     * These constants carry no data, so a value's name() and ordinal are its only identity.
     */
    UNKNOWN,
    PROFILE_WALL,
    FOLIO,
    TAG_COMMUNITY,
    COMMUNITY_FOLIO,
    BROWSE_COMMUNITIES,
    FRIEND_PROFILE,
    JOINED_COMMUNITIES,
    GUEST_FOLIO
}
