/*
 * Converts privacy settings to and from network strings. Unknown or null input parses as PUBLIC,
 * so a bad value gives the most open level instead of an error.
 */
package com.hello.hello.enums;

public enum PrivacyLevel {
    PUBLIC("PUBLIC"),
    FRIENDS_ONLY("FRIENDS_ONLY"),
    PRIVATE("PRIVATE");

    private String networkString;

    PrivacyLevel(String networkString) {
        this.networkString = networkString;
    }

    public static PrivacyLevel fromNetworkString(String value) {
        for (PrivacyLevel style : PrivacyLevel.values()) {
            if (style.networkString.equals(value)) {
                return style;
            }
        }

        return PUBLIC;
    }

    public String getNetworkString() {
        return this.networkString;
    }
}
