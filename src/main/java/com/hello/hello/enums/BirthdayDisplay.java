/*
 * Maps the birthday visibility choice to and from its network string. fromNetworkString checks the
 * three constants and returns FULL for null or unmatched input.
 */
package com.hello.hello.enums;

public enum BirthdayDisplay {
    FULL("FULL"),
    BIRTHDAY_ONLY("BIRTHDAY_ONLY"),
    YEAR_ONLY("YEAR_ONLY");

    private String networkString;
    
    BirthdayDisplay(String networkString) {
        this.networkString = networkString;
    }

    public static BirthdayDisplay fromNetworkString(String value) {
        for (BirthdayDisplay style : BirthdayDisplay.values()) {
            if (style.networkString.equals(value)) {
                return style;
            }
        }

        return FULL;
    }

    public String getNetworkString() {
        return this.networkString;
    }
}
