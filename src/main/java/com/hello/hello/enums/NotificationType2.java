package com.hello.hello.enums;

import android.text.TextUtils;

/**
 * This enum contains notification types used for the network calls.
 */
public enum NotificationType2 {
    GENERAL("GENERAL"),
    INVITE("INVITE"),
    WELCOME("WELCOME"),
    ANNOUNCEMENT("ANNOUNCEMENT"),
    SPOTLIGHT("SPOTLIGHT"),
    UNKNOWN("UNKNOWN");

    private String networkString;

    NotificationType2(String networkString) {
        this.networkString = networkString;
    }

    /**
     * The match is exact and case-sensitive. Null, empty or unmatched input returns UNKNOWN, never
     * null.
     */
    public static NotificationType2 fromNetworkString(String value) {
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        for (NotificationType2 style : NotificationType2.values()) {
            if (style.getNetworkString().equals(value)) {
                return style;
            }
        }

        return UNKNOWN;
    }

    public String getNetworkString() {
        return networkString;
    }
}
