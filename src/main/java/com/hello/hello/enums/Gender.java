/*
 * Converts gender between the network strings and the constants, and resolves a display label
 * through application-level resources, so callers need no Context. Unknown or null input becomes
 * NOT_SET.
 */
package com.hello.hello.enums;

import android.support.annotation.StringRes;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

public enum Gender {
    NOT_SET("NOT_SET", R.string.common_not_set),
    MALE("MALE", R.string.common_male),
    FEMALE("FEMALE", R.string.common_female),
    BOTH("BOTH", R.string.common_both);

    private String networkString;
    @StringRes
    private int displayString;

    Gender(final String networkString, @StringRes int displayString) {
        this.networkString = networkString;
        this.displayString = displayString;
    }

    /**
     * gender.getNetworkString() is never null, so a null or unmatched argument, such as "male" in
     * lowercase, ends the loop and returns NOT_SET.
     */
    public static Gender fromNetworkString(final String networkString) {
        for (Gender gender : values()) {
            if (gender.getNetworkString().equals(networkString)) {
                return gender;
            }
        }
        return NOT_SET;
    }

    public String getNetworkString() {
        return networkString;
    }

    /**
     * Uses ResourceHelper.fromApplication() rather than a passed Context, and resolves the label
     * on each call.
     */
    public String getDisplayName() {
        return ResourceHelper.fromApplication().getString(displayString);
    }
}
