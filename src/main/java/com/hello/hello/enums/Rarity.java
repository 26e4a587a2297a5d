/*
 * Declares rarity tiers in order from ELITE to COMMON. Each tier holds a label string resource and
 * a color resource, both fixed at construction in final fields and exposed through final getters.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum Rarity {
    ELITE(R.string.elite, R.color.hRarityElite),
    VERY_RARE(R.string.very_rare, R.color.hRarityVeryRare),
    RARE(R.string.rare, R.color.hRarityRare),
    UNCOMMON(R.string.uncommon, R.color.hRarityUncommon),
    COMMON(R.string.common, R.color.hRarityCommon);

    private final int stringResource;
    private final int colorResource;

    private Rarity(final int stringResource, final int colorResource) {
        this.stringResource = stringResource;
        this.colorResource = colorResource;
    }

    public final int getColorResource() {
        return colorResource;
    }

    public final int getStringResource() {
        return stringResource;
    }

}
