/*
 * Holds one app-wide set of theme colors and style resource ids, picked from parallel resource
 * arrays by a single position that comes from the chosen color theme. applyTheme resolves the
 * theme, finds that position and fills every instance color field, taking a static override in
 * place of the array entry whenever one has been set. getInstance builds the shared instance
 * lazily, resetTheme replaces it with one built for the user's stored theme, and reload re-applies
 * the default theme on the existing instance. setColorByName writes the static overrides, which
 * outlive any instance but reach the cached getters only after applyTheme runs again, while
 * getColorByName reads overrides and arrays directly on each call.
 */
package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.hello.hello.R;
import com.hello.hello.enums.ColorTheme;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.UserData;

import java.util.Random;

/**
 * Singleton class for managing colors. The colors are dictated by the theme that the
 * user has selected.
 */

public class ThemeColors {

    /**
     * Theme that reload applies, whatever theme the user has chosen.
     */
    private final static int defaultThemeOrdinal = ColorTheme.MIDNIGHT_RAIN.ordinal();
    // Marks an override as unset
    private final static int INT_DEFAULT = 10343360;

    // Overrides of theme colors, set by name through setColorByName
    private static int backgroundOverride = INT_DEFAULT;
    /**
     * The overrides are static, so they outlive any single instance: resetTheme builds a new
     * instance but keeps them, and the code here never sets one back to INT_DEFAULT.
     */
    private static int primaryOverride = INT_DEFAULT;
    private static int secondaryOverride = INT_DEFAULT;
    private static int inputBackgroundOverride = INT_DEFAULT;
    private static int viewBackgroundOverride = INT_DEFAULT;
    private static int tabBarOverride = INT_DEFAULT;
    private static int dividerOverride = INT_DEFAULT;
    private static int outlineOverride = INT_DEFAULT;
    private static int accentOverride = INT_DEFAULT;
    private static int alertOverride = INT_DEFAULT;
    private static int disabledOverride = INT_DEFAULT;
    private static int titleOverride = INT_DEFAULT;
    private static int inverseTitleOverride = INT_DEFAULT;
    private static int viewTextOverride = INT_DEFAULT;
    private static int inverseViewTextOverride = INT_DEFAULT;
    private static int subtleOverride = INT_DEFAULT;
    private static int inverseSubtleOverride = INT_DEFAULT;
    private static int hintOverride = INT_DEFAULT;
    private static int inverseHintOverride = INT_DEFAULT;
    private static int regPurpleOverride = INT_DEFAULT;

    /**
     * Created lazily by getInstance and replaced by resetTheme; callers still holding an older
     * reference keep that object's colors.
     */
    private static ThemeColors instance;

    /**
     * Results of the last applyTheme call; they stay fixed until applyTheme runs again, even if an
     * override changes in the meantime.
     */
    private ColorTheme themeType;
    private int backgroundColor;
    private int primaryColor;
    private int secondaryColor;
    private int inputBackgroundColor;
    private int viewBackgroundColor;
    private int tabBarColor;
    private int dividerColor;
    private int outlineColor;
    private int accentColor;
    private int alertColor;
    private int disabledColor;
    private int titleColor;
    private int inverseTitleColor;
    private int viewTextColor;
    private int inverseViewTextColor;
    private int subtleColor;
    private int inverseSubtleColor;
    private int hintColor;
    private int inverseHintColor;
    private int regPurpleColor;
    /**
     * For the random theme these two ids come from the same position as the colors, so the applied
     * style and the reported colors belong to one theme.
     */
    private int themeStyleId;
    private int transparentThemeStyleId;


    private ThemeColors(@NonNull Context context) {
        // Passing -1 makes applyTheme use the theme stored for the user in UserData.
        applyTheme(context, -1);
    }

    /**
     * Applies the theme with the given theme ordinal (-1 ordinal will automatically choose the theme
     * assigned to the user).
     */
    private void applyTheme(@NonNull Context context, int themeOrdinal) {
        // One index shared by every color array and, for the random theme, by both style arrays;
        // using a single index is what keeps all values from the same theme.
        int position;

        if (themeOrdinal == -1) {
            themeType = UserData.getInstance(context).getUserTheme();
        } else {
            // Any other value indexes the enum directly, so an ordinal outside ColorTheme.values()
            // throws ArrayIndexOutOfBoundsException.
            themeType = ColorTheme.values()[themeOrdinal];
        }

        // The random theme draws a position within the styles array and reuses it for the
        // transparent style and for every color, so the transparent styles array and each color
        // array need at least as many entries as styles.
        if (themeType == ColorTheme.RANDOM_RAINBOW) {
            try {
                TypedArray typedValues = context.getResources().obtainTypedArray(R.array.styles);
                // nextInt returns a value from 0 up to length minus one; with 6 styles, for
                // example, position is between 0 and 5.
                position = new Random().nextInt(typedValues.length());
                // The fallback id is returned when the entry at that position is not a resource
                // reference.
                themeStyleId = typedValues.getResourceId(position, R.style.MidnightRainTheme);
                // Each TypedArray is recycled before the next is obtained, returning it to the
                // framework for reuse.
                typedValues.recycle();
                typedValues = context.getResources().obtainTypedArray(R.array.styles_transparent);
                transparentThemeStyleId = typedValues.getResourceId(position, R.style.MidnightRainTheme_Transparent);
                typedValues.recycle();
            } catch (UnsupportedOperationException e) {
                // Default on midnight rain if we can't obtain typed values from context
                themeStyleId = R.style.MidnightRainTheme;
                transparentThemeStyleId = R.style.MidnightRainTheme_Transparent;
                // Position is set to match the fallback style, so the colors read below also
                // belong to midnight rain.
                position = ColorTheme.MIDNIGHT_RAIN.ordinal();
            }
        } else {
            // For a fixed theme the enum ordinal is the array index, so the order of ColorTheme
            // constants must match the order of entries in every color array.
            position = themeType.ordinal();
            themeStyleId = themeType.getStyleRes();
            transparentThemeStyleId = themeType.getStyleTransparentRes();
        }

        // Each color takes its override when one is set, else the array entry at position; after
        // setColorByName("background", "#FF0000"), for example, this stores that red instead of
        // backgroundColors[position].
        backgroundColor = (backgroundOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.backgroundColors)[position]
                : backgroundOverride;
        primaryColor = (primaryOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.primaryColors)[position]
                : primaryOverride;
        secondaryColor = (secondaryOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.secondaryColors)[position]
                : secondaryOverride;
        inputBackgroundColor = (inputBackgroundOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.inputBackgroundColors)[position]
                : inputBackgroundOverride;
        viewBackgroundColor = (viewBackgroundOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.viewBackgroundColors)[position]
                : viewBackgroundOverride;
        tabBarColor = (tabBarOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.tabBarColors)[position]
                : tabBarOverride;
        dividerColor = (dividerOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.dividerColors)[position]
                : dividerOverride;
        outlineColor = (outlineOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.outlineColors)[position]
                : outlineOverride;
        accentColor = (accentOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.accentColors)[position]
                : accentOverride;
        alertColor = (alertOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.alertColors)[position]
                : alertOverride;
        disabledColor = (disabledOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.disabledColors)[position]
                : disabledOverride;
        titleColor = (titleOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.titleTextColors)[position]
                : titleOverride;
        inverseTitleColor = (inverseTitleOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.inverseTitleTextColors)[position]
                : inverseTitleOverride;
        viewTextColor = (viewTextOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.viewTextColors)[position]
                : viewTextOverride;
        inverseViewTextColor = (inverseViewTextOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.inverseViewTextColors)[position]
                : inverseViewTextOverride;
        subtleColor = (subtleOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.subtleTextColors)[position]
                : subtleOverride;
        inverseSubtleColor = (inverseSubtleOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.inverseSubtleTextColors)[position]
                : inverseSubtleOverride;
        hintColor = (hintOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.hintTextColors)[position]
                : hintOverride;
        inverseHintColor = (inverseHintOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.inverseHintTextColors)[position]
                : inverseHintOverride;
        regPurpleColor = (regPurpleOverride == INT_DEFAULT)
                ? context.getResources().getIntArray(R.array.regPurpleColors)[position]
                : regPurpleOverride;

    }

    /**
     * The context matters only when the instance is first built; later calls return the existing
     * instance and ignore the argument, and a null context falls back to the application.
     */
    public static ThemeColors getInstance(Context context) {
        if (context == null) {
            context = HelloApplication.getApplication();
        }
        if (instance == null) {
            instance = new ThemeColors(context);
        }
        return instance;
    }

    public static ColorTheme resetTheme() {
        // Rebuilds from the application context with the theme currently stored for the user, so a
        // theme just changed in UserData takes effect here; the static overrides still apply.
        instance = new ThemeColors(HelloApplication.getApplication());
        return instance.themeType;
    }

    public static ThemeColors getInstanceFromApplication() {
        return ThemeColors.getInstance(HelloApplication.getApplication());
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getAlertColor() {
        return alertColor;
    }

    /**
     * For the random theme this stays RANDOM_RAINBOW rather than naming the theme whose colors
     * were drawn.
     */
    public ColorTheme getThemeType() {
        return themeType;
    }

    public int getTransparentThemeStyleId() {
        return transparentThemeStyleId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDisabledColor() {
        return disabledColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getInputBackgroundColor() {
        return inputBackgroundColor;
    }

    public int getInverseHintColor() {
        return inverseHintColor;
    }

    public int getInverseSubtleColor() {
        return inverseSubtleColor;
    }

    public int getInverseTitleColor() {
        return inverseTitleColor;
    }

    public int getInverseViewTextColor() {
        return inverseViewTextColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getRegPurpleColor() {
        return regPurpleColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getSubtleColor() {
        return subtleColor;
    }

    public int getTabBarColor() {
        return tabBarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getViewBackgroundColor() {
        return viewBackgroundColor;
    }

    public int getViewTextColor() {
        return viewTextColor;
    }

    public int getThemeStyleId() {
        return themeStyleId;
    }

    /**
     * Re-applies the default theme in place, so references to this instance held elsewhere see the
     * new colors; the given context supplies the arrays and any overrides are still honored.
     */
    public void reload(Context context) {
        applyTheme(context, defaultThemeOrdinal);
    }



    // Access to colors and overrides by field name


    public int getColorByName(Context context, String fieldName, int position) {
        // The caller's position indexes the color arrays directly and is not tied to the current
        // theme; "accent" with position 2, for example, returns the accent override if set, else
        // accentColors[2]. The names "view" and "inverseView" map to the view text colors, and an
        // unknown name gives the transparent color resource.
        switch (fieldName) {
            case "background":        return (backgroundOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.backgroundColors)[position] : backgroundOverride;
            case "primary":           return (primaryOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.primaryColors)[position] : primaryOverride;

            case "secondary":         return (secondaryOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.secondaryColors)[position] : secondaryOverride;
            case "inputBackground":   return (inputBackgroundOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.inputBackgroundColors)[position] : inputBackgroundOverride;
            case "viewBackground":    return (viewBackgroundOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.viewBackgroundColors)[position] : viewBackgroundOverride;
            case "tabBar":            return (tabBarOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.tabBarColors)[position] : tabBarOverride;
            case "divider":           return (dividerOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.dividerColors)[position] : dividerOverride;
            case "outline":           return (outlineOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.outlineColors)[position] : outlineOverride;
            case "accent":            return (accentOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.accentColors)[position] : accentOverride;
            case "alert":             return (alertOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.alertColors)[position] : alertOverride;
            case "disabled":          return (disabledOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.disabledColors)[position] : disabledOverride;
            case "title":             return (titleOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.titleTextColors)[position] : titleOverride;
            case "inverseTitle":      return (inverseTitleOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.inverseTitleTextColors)[position] : inverseTitleOverride;
            case "view":              return (viewTextOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.viewTextColors)[position] : viewTextOverride;
            case "inverseView":       return (inverseViewTextOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.inverseViewTextColors)[position] : inverseViewTextOverride;
            case "subtle":            return (subtleOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.subtleTextColors)[position] : subtleOverride;
            case "inverseSubtle":     return (inverseSubtleOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.inverseSubtleTextColors)[position] : inverseSubtleOverride;
            case "hint":              return (hintOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.hintTextColors)[position] : hintOverride;
            case "inverseHint":       return (inverseHintOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.inverseHintTextColors)[position] : inverseHintOverride;
            case "regPurple":         return (regPurpleOverride == INT_DEFAULT) ? context.getResources().getIntArray(R.array.regPurpleColors)[position] : regPurpleOverride;
            default:
                return context.getResources().getColor(R.color.transparent);
        }
    }

    public boolean setColorByName(String fieldName, String hexColor) {
        int newColor;
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; a string it rejects
        // returns false before any override is touched.
        try {
            newColor = Color.parseColor(hexColor);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // An unknown field name matches no case, so nothing changes yet true is still returned. A
        // new override is visible in getColorByName at once, but in the cached getters only after
        // reload, resetTheme or a new instance runs applyTheme.
        switch (fieldName) {
            case "background":        backgroundOverride = newColor; break;
            case "primary":           primaryOverride = newColor; break;
            case "secondary":         secondaryOverride = newColor; break;
            case "inputBackground":   inputBackgroundOverride = newColor; break;
            case "viewBackground":    viewBackgroundOverride = newColor; break;
            case "tabBar":            tabBarOverride = newColor; break;
            case "divider":           dividerOverride = newColor; break;
            case "outline":           outlineOverride = newColor; break;
            case "accent":            accentOverride = newColor; break;
            case "alert":             alertOverride = newColor; break;
            case "disabled":          disabledOverride = newColor; break;
            case "title":             titleOverride = newColor; break;
            case "inverseTitle":      inverseTitleOverride = newColor; break;
            case "view":              viewTextOverride = newColor; break;
            case "inverseView":       inverseViewTextOverride = newColor; break;
            case "subtle":            subtleOverride = newColor; break;
            case "inverseSubtle":     inverseSubtleOverride = newColor; break;
            case "hint":              hintOverride = newColor; break;
            case "inverseHint":       inverseHintOverride = newColor; break;
            case "regPurple":         regPurpleOverride = newColor; break;
        }
        return true;
    }

}
