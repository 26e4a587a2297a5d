/*
 * Parses a chat info kind by its exact constant name. Empty, null or unmatched names all give
 * UNKNOWN.
 */
package com.hello.hello.enums;

import android.text.TextUtils;

public enum ChatInfoType {
    UNKNOWN,
    INFO_INDIVIDUAL,
    INFO_GROUP;

    public static ChatInfoType fromName(String name) {
        if (TextUtils.isEmpty(name)) {
            return UNKNOWN;
        }

        for (ChatInfoType value : ChatInfoType.values()) {
            // The match is case-sensitive, so "info_group" gives UNKNOWN.
            if (value.name().equals(name)){
                return value;
            }
        }

        return UNKNOWN;
    }
}
