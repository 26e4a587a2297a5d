/*
 * Parses the system jot kind by a case-sensitive match against each network string.
 */
package com.hello.hello.enums;

import android.text.TextUtils;

/**
 * The kind of a jot of SYSTEM origin, as the network sends it in "systemJotType".
 */
public enum SystemJotType {
    GENERAL("GENERAL"),
    INVITE("INVITE"),
    WELCOME("WELCOME"),
    ANNOUNCEMENT("ANNOUNCEMENT"),
    SPOTLIGHT("SPOTLIGHT"),
    UNKNOWN("UNKNOWN");

    private String networkString;

    SystemJotType(String networkString) {
        this.networkString = networkString;
    }

    public static SystemJotType fromNetworkString(String value) {
        // Empty or null input returns UNKNOWN before the loop, and unmatched strings return it
        // after, so callers never get null. A literal "UNKNOWN" also maps to UNKNOWN.
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        for (SystemJotType style : SystemJotType.values()) {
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
