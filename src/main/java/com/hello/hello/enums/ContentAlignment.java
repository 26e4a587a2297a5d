package com.hello.hello.enums;

import android.view.Gravity;

/**
 * This enum contains alignment values used for the network calls and the alignment gravity used for the alignment on screen.
 */
public enum ContentAlignment {
    TOP("TOP", Gravity.TOP),
    MIDDLE("MIDDLE", Gravity.CENTER_VERTICAL),
    BOTTOM("BOTTOM", Gravity.BOTTOM),
    /**
     * NO_GRAVITY applies no vertical positioning, unlike the other three alignments.
     */
    FREE("FREE", Gravity.NO_GRAVITY);

    private int gravity;
    private String networkString;

    /**
     * The arguments are the network string first and the gravity second, which is the reverse of
     * the field order.
     */
    ContentAlignment(String networkString, int gravity) {
        this.gravity = gravity;
        this.networkString = networkString;
    }

    /**
     * Null or unmatched strings fall back to MIDDLE, never null.
     */
    public static ContentAlignment fromNetworkString(String networkString) {
        for (ContentAlignment alignment : ContentAlignment.values()) {
            if (alignment.getNetworkString().equals(networkString)) {
                return alignment;
            }
        }

        return MIDDLE;
    }

    public String getNetworkString() {
        return networkString;
    }

    public int getGravity() {
        return gravity;
    }
}
