/*
 * Maps jot content types to and from the strings used on the network.
 */
package com.hello.hello.enums;

public enum JotContentType {
    NONE("NONE"), TEXT("TEXT"), GIFT("GIFT"), EXPRESSION("EXPRESSION"), IMAGE("IMAGE");

    private String networkString;

    JotContentType(String networkString) {
        this.networkString = networkString;
    }

    /**
     * Matching is exact and case-sensitive, so null, "text" or any unlisted string gives NONE
     * rather than throwing.
     */
    public static JotContentType fromNetworkString(final String networkString) {
        for (JotContentType t : JotContentType.values()) {
            if (t.getNetworkString().equals(networkString)) {
                return t;
            }
        }
        return NONE;
    }

    public String getNetworkString() {
        return this.networkString;
    }
}
