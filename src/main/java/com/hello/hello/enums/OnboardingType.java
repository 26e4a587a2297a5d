/*
 * Maps onboarding kinds to network strings. fromNetworkString returns UNKNOWN for null or any
 * string other than "INTRODUCTION".
 */
package com.hello.hello.enums;

public enum OnboardingType {
    UNKNOWN(""),
    INTRODUCTION("INTRODUCTION");

    private String networkString;
    
    OnboardingType(String value) {
        networkString = value;
    }

    /**
     * Null input is allowed here because equals is called on the stored string, not on the
     * argument.
     */
    public static OnboardingType fromNetworkString(String value) {
        for (OnboardingType style : OnboardingType.values()) {
            if (style.networkString.equals(value)) {
                return style;
            }
        }

        return UNKNOWN;
    }

    public String getNetworkString() {
        return this.networkString;
    }
}
