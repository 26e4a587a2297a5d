/*
 * Pairs each jot origin's network string with a string resource for display. fromNetworkString
 * parses the server value, and getDisplayText resolves the resource through the application-wide
 * ResourceHelper.
 */
package com.hello.hello.enums;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

public enum JotOrigin {
    /**
     * NONE, NOT_ON_FOLIO and SYSTEM share the same empty_string resource, so getDisplayText
     * returns identical text for all three.
     */
    NONE("NONE", R.string.empty_string),
    NOT_ON_FOLIO("NOT_ON_FOLIO", R.string.empty_string),
    SELF("SELF", R.string.jot_origin_self),
    FRIEND("FRIEND", R.string.jot_origin_friend),
    FOF("FOF", R.string.jot_origin_fof), //friend of friend
    POPULAR("POPULAR", R.string.jot_origin_popular),
    LOCAL("LOCAL", R.string.jot_origin_local),
    SUBSCRIBED("SUBSCRIBED", R.string.jot_origin_subscribed),
    NETWORK("NETWORK", R.string.jot_origin_network),
    FOLLOWING("FOLLOWING", R.string.jot_origin_following),
    RECENT("RECENT", R.string.jot_origin_recent),
    NEWBIE("NEWBIE", R.string.jot_origin_newbie),
    SYSTEM("SYSTEM", R.string.empty_string);

    private String networkString;
    private int displayString;

    JotOrigin(String networkString, int display) {
        this.networkString = networkString;
        this.displayString = display;
    }

    /**
     * Matching is exact and case-sensitive, so null or an unknown origin falls back to NONE.
     */
    public static JotOrigin fromNetworkString(String origin) {
        for (JotOrigin originEnum : JotOrigin.values()) {
            if (originEnum.getNetworkString().equals(origin)) {
                return originEnum;
            }
        }
        return NONE;
    }

    public String getNetworkString() {
        return networkString;
    }

    /**
     * No Context is needed, because the string is looked up through
     * ResourceHelper.fromApplication() on each call.
     */
    public String getDisplayText() {
        ResourceHelper rh = ResourceHelper.fromApplication();

        return rh.getString(displayString);
    }
}
