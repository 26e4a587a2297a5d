/*
 * Parses jot type strings from the network into enum values, falling back to UNKNOWN.
 */
package com.hello.hello.enums;

public enum JotType {
    USER_PHOTO("USER_PHOTO"),
    USER_TEXT("USER_TEXT"),
    USER_LINK("USER_LINK"),
    SYSTEM_WELCOME("SYSTEM_WELCOME"),
    SYSTEM_INVITE("SYSTEM_INVITE"),
    SYSTEM_GENERAL("SYSTEM_GENERAL"),
    SYSTEM_SPOTLIGHT("SYSTEM_SPOTLIGHT"),
    COMMUNITY_INTRODUCTION("COMMUNITY_INTRODUCTION"),
    UNKNOWN("");

    private final String value;

    JotType(String text) {
        this.value = text;
    }

    /**
     * Comparison is exact and case-sensitive, so null or an unlisted string such as "user_text"
     * returns UNKNOWN.
     */
    public static JotType fromValue(String value) {
        for (JotType jotType : JotType.values()) {
            if(jotType.value.equals(value)) {
                return jotType;
            }
        }
        return JotType.UNKNOWN;
    }
}
