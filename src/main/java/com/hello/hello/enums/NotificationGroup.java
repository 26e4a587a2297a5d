package com.hello.hello.enums;

public enum NotificationGroup {
    USER("USER"),
    JOT("JOT"),
    COMMUNITY("COMMUNITY"),
    SYSTEM("SYSTEM"),
    /**
     * Its network string is "", so an empty query matches it directly. Any other unmatched string
     * falls back to it as well.
     */
    UNKNOWN("");

    private String networkString;

    NotificationGroup(String networkString) {
        this.networkString = networkString;
    }

    /**
     * Gets the NotificationGroup whose getNetworkString method corresponds to the given String,
     * or UNKNOWN if no NotificationGroup has a match.
     *
     * @param queryString the string to match.
     * @return the matching NotificationGroup, or UNKNOWN if there is no match.
     */
    public static NotificationGroup fromNetworkString(String queryString) {
        // Exact, case-sensitive match; a null query returns UNKNOWN.
        for (NotificationGroup type : NotificationGroup.values()) {
            if (type.getNetworkString().equals(queryString)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Gets the string with which this NotificationGroup is identified by the network.
     *
     * @return The string with which this NotificationGroup is identified by the network.
     */
    public String getNetworkString() {
        return networkString;
    }
}
