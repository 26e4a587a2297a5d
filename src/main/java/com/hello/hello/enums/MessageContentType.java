/*
 * Converts message content kinds to and from their network strings. Each string equals its
 * constant's name.
 */
package com.hello.hello.enums;

/**
 * This enum contains message types that are used for the network calls.
 */
public enum MessageContentType {
    TEXT_ONLY("TEXT_ONLY"),
    IMAGE_ONLY("IMAGE_ONLY"),
    EXPRESSION_ONLY("EXPRESSION_ONLY");

    private String networkString;

    MessageContentType(String networkString) {
        this.networkString = networkString;
    }

    /**
     * Null or unrecognized strings, including lowercase "image_only", fall back to TEXT_ONLY.
     */
    public static MessageContentType fromNetworkString(String networkString) {
        for (MessageContentType type : MessageContentType.values()) {
            if (type.getNetworkString().equals(networkString)) {
                return type;
            }
        }

        return TEXT_ONLY;
    }

    public String getNetworkString() {
        return networkString;
    }
}
