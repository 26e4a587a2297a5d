/*
 * Lists gift categories with network strings and label resources. getAvailableCategories filters
 * the list by the current user's mature-content setting, read from UserData at call time. UNKNOWN
 * is shown with the "all" label.
 */
package com.hello.hello.enums;

import android.support.annotation.StringRes;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.service.UserData;

public enum GiftCategory {
    UNKNOWN("UNKNOWN", R.string.gift_category_all),
    ANIMALS("ANIMALS", R.string.gift_category_animals),
    FASHION("FASHION", R.string.gift_category_fashion),
    FOOD("FOOD", R.string.gift_category_food),
    FUN("FUN", R.string.gift_category_fun),
    MATURE("MATURE", R.string.gift_category_mature),
    PLANTS("PLANTS", R.string.gift_category_plants),
    SENTIMENTS("SENTIMENTS", R.string.gift_category_sentiments),
    SPORTS("SPORTS", R.string.gift_category_sports),
    TOYS("TOYS", R.string.gift_category_toys);

    private String networkString;
    private int displayString;

    GiftCategory(final String networkString, @StringRes int displayString) {
        this.networkString = networkString;
        this.displayString = displayString;
    }

    /**
     * Returns all 10 constants when mature content is allowed. Otherwise it returns 9, with MATURE
     * removed and the order kept: UNKNOWN, ANIMALS, FASHION, FOOD, FUN, PLANTS, SENTIMENTS,
     * SPORTS, TOYS.
     */
    public static GiftCategory[] getAvailableCategories() {
        GiftCategory[] allCategories = GiftCategory.values();

        final UserData userData = UserData.getInstance();
        if (userData.isAllowMatureContent()) {
            return values();
        } else {
            // The length - 1 size works because MATURE occurs exactly once. i reads every source
            // slot, while x advances only when a slot is copied, so the array is filled without
            // gaps.
            GiftCategory[] availableCategories = new GiftCategory[allCategories.length - 1];
            for (int i = 0, x = 0; i < allCategories.length; i++) {
                if (allCategories[i] != MATURE) {
                    availableCategories[x++] = allCategories[i];
                }
            }
            return availableCategories;
        }
    }

    public String getDisplayName() {
        return ResourceHelper.fromApplication().getString(displayString);
    }

    public String getNetworkString() {
        return networkString;
    }
}
