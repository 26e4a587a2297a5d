/*
 * Maps deep link path segments to link kinds. fromPath turns an incoming path into a constant.
 * getDeepLinkId and getGcmDeepLinkId add a prefix to the path to build string keys: FOLIO gives
 * "DeepLinkId:folio" and "GcmDeepLinkId:folio".
 */
package com.hello.hello.enums;

import android.text.TextUtils;

public enum DeepLinkType {
    FOLIO("folio"),
    OPEN_JOT("jot"),
    CREATE_JOT("createjot"),
    PERSONAS("personas"),
    PERSONA_DISCOVERY("persona"),
    EXPRESSION("expression"),
    GIFT("gift"),
    PROFILE("profile"),
    USER("user"),
    FRIENDS("friends"),
    FRIEND_REQUESTS("requests"),
    FRIEND_SEARCH("search"),
    FRIEND_INVITE("invite"),
    CONNECTIONS("connections"),
    /**
     * Every path is distinct, including singular and plural pairs such as "connection" and
     * "connections". This matters because fromPath returns the first exact match.
     */
    CONNECTION("connection"),
    PROFILE_VISITED("profilevisit"),
    POTENTIALS("potentials"),
    POTENTIAL("potential"),
    COMMUNITIES("communities"),
    COMMUNITY("community"),
    MY_COMMUNITIES("mycommunities"),
    BROWSE_COMMUNITIES("browsecommunities"),
    CREATE_COMMUNITIES("createcommunities"),
    SETTINGS("settings"),
    SETTINGS_LANGUAGES("settings_languages"),
    SETTINGS_BUY_COINS("settings_buycoins"),
    SIGN_UP("signup"),
    SIGN_IN("signin"),
    APP_STORE("appstore"),
    URL("url"),
    UNKNOWN("");

    private static final String ID_PREFACE = "DeepLinkId:";
    private static final String FCM_ID_PREFACE = "GcmDeepLinkId:";
    private static final String TAG = DeepLinkType.class.getSimpleName();

    private String path;

    DeepLinkType(String path) {
        this.path = path;
    }

    public String getDeepLinkId() {
        return ID_PREFACE + getPath();
    }

    public String getGcmDeepLinkId() {
        return FCM_ID_PREFACE + getPath();
    }

    public String getPath() {
        return path;
    }

    /**
     * Matching is exact and case-sensitive, so "Folio" or "folio/" return UNKNOWN. Empty or null
     * paths return UNKNOWN before the loop.
     */
    public static DeepLinkType fromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return UNKNOWN;
        }

        for (DeepLinkType link : DeepLinkType.values()) {
            if (link.getPath().equals(path)) {
                return link;
            }
        }

        return UNKNOWN;
    }
}
