package com.hello.hello.enums;

import com.hello.hello.R;

public enum ProfileCategory {
    ABOUT("ABOUT",                      R.string.profile_category_about),
    APPEARANCE("APPEARANCE",            R.string.profile_category_appearance),
    FAVES("FAVES",                      R.string.profile_category_faves),
    FUN("FUN",                          R.string.profile_category_fun),
    INFLUENCES("INFLUENCES",            R.string.profile_category_influences),
    INTERESTING("INTERESTING",          R.string.profile_category_interesting),
    HISTORY("HISTORY",                  R.string.profile_category_history),
    OPINION("OPINION",                  R.string.profile_category_opinion),
    CHARISMA("CHARISMA",                R.string.profile_category_charisma),
    /**
     * NONE is both the fallback for unmatched strings and the match for the literal "NONE".
     * Callers cannot tell these two cases apart.
     */
    NONE("NONE",                        R.string.common_none);

    private String networkString;

    private int displayStringId;

    ProfileCategory(String networkString, int stringId) {
        this.networkString = networkString;
        this.displayStringId = stringId;
    }

    /**
     * Gets the ProfileCategory whose getNetworkString method corresponds to the given String,
     * or NONE if no ProfileCategory has a match.
     *
     * @param queryString the string to match.
     * @return the matching profile category, or NONE if there is no match.
     */
    public static ProfileCategory fromNetworkString(String queryString) {
        // Exact, case-sensitive match on the upper-case network string. A null query returns NONE
        // because equals is called on the stored string.
        for (ProfileCategory category : ProfileCategory.values()) {
            if (category.getNetworkString().equals(queryString)) {
                return category;
            }
        }

        return NONE;
    }

    public String getNetworkString() {
        return networkString;
    }

    /**
     * String resource id; resolve it with a Context.
     */
    public int getDisplayStringId() {
        return displayStringId;
    }
}
