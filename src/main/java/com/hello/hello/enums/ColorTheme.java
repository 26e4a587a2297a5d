/*
 * Lists the selectable color themes. Each theme pairs a preferences label string resource with an
 * opaque style and a transparent variant style. All three getters return fixed resource ids, and
 * the caller chooses which style to apply.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum ColorTheme {
    CHARCOAL(R.string.preferences_charcoal, R.style.CharcoalTheme, R.style.CharcoalTheme_Transparent),
    FUCHSIA(R.string.preferences_fuschia, R.style.FuchsiaTheme, R.style.FuchsiaTheme_Transparent),
    JADE(R.string.preferences_jade, R.style.JadeTheme, R.style.JadeTheme_Transparent),
    AQUA(R.string.preferences_aqua, R.style.AquaTheme, R.style.AquaTheme_Transparent),
    AMETHYST(R.string.preferences_amethyst, R.style.AmethystTheme, R.style.AmethystTheme_Transparent),
    SANGRIA(R.string.preferences_sangria, R.style.SangriaTheme, R.style.SangriaTheme_Transparent),
    CARIBBEAN(R.string.preferences_caribbean, R.style.CaribbeanTheme, R.style.CaribbeanTheme_Transparent),
    TROPICAL_VIOLET(R.string.preferences_tropical_violet, R.style.TropicalVioletTheme, R.style.TropicalVioletTheme_Transparent),
    EMERALD(R.string.preferences_emerald, R.style.EmeraldTheme, R.style.EmeraldTheme_Transparent),
    MIDNIGHT_RAIN(R.string.preferences_midnight_rain, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    /**
     * SHUFFLE and RANDOM_RAINBOW reuse the midnight rain styles. Applying their style ids directly
     * therefore gives the same look as MIDNIGHT_RAIN. isRandom is what tells them apart.
     */
    SHUFFLE(R.string.preferences_shuffle, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    RANDOM_RAINBOW(R.string.preferences_random_rainbow, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    ORKUT(R.string.preferences_orkut, R.style.OrkutTheme, R.style.OrkutTheme_Transparent),
    INVERTED(R.string.preferences_inverted, R.style.InvertedTheme, R.style.InvertedTheme_Transparent);

    private final int stringRes;
    private final int styleRes;
    private final int styleTransparentRes;

    ColorTheme(int stringRes, int styleRes, int styleTransparentRes) {
        this.stringRes = stringRes;
        this.styleRes = styleRes;
        this.styleTransparentRes = styleTransparentRes;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public int getStyleTransparentRes() {
        return styleTransparentRes;
    }

    /**
     * True only for SHUFFLE and RANDOM_RAINBOW, the two constants whose style ids are shared with
     * MIDNIGHT_RAIN. Every other theme returns false.
     */
    public boolean isRandom(){
        return (this == SHUFFLE || this == RANDOM_RAINBOW);
    }
}
