/*
 * Gives each theme color slot a stable integer id and turns it into an actual color. Code that
 * stores a role as an int turns it back into a constant with fromId. It then calls getColor with a
 * Context, which asks the ThemeColors instance for that Context for the matching color.
 */
package com.hello.hello.enums;

import android.content.Context;

import com.hello.hello.helpers.ThemeColors;

public enum ColorRole {
    NONE(0),
    BACKGROUND(1),
    PRIMARY(2),
    SECONDARY(3),
    GRADIENT(4),
    INPUT_BACKGROUND(5),
    VIEW_BACKGROUND(6),
    TAB_BAR(7),
    DIVIDER(8),
    OUTLINE(9),
    ACCENT(10),
    ALERT(11),
    DISABLED(12),
    TITLE_TEXT(13),
    INVERSE_TITLE_TEXT(14),
    VIEW_TEXT(15),
    INVERSE_VIEW_TEXT(16),
    SUBTLE_TEXT(17),
    INVERSE_SUBTLE_TEXT(18),
    HINT_TEXT(19),
    INVERSE_HINT_TEXT(20),
    REG_PURPLE(21);

    /**
     * Checks every constant in turn. Unknown ids such as 99 or -1 give NONE rather than null, so
     * callers need no null check.
     */
    public static ColorRole fromId(int id) {
        for (ColorRole role: ColorRole.values()) {
            if (role.id == id)
                return role;
        }
        return NONE;
    }

    /**
     * The ids run from 0 to 21 in declaration order, so here they equal ordinal(). They are stored
     * explicitly, so reordering the constants leaves each stored id unchanged.
     */
    private int id;

    ColorRole(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a packed color int from ThemeColors.getInstance(c), fetching the instance again on
     * every call.
     */
    public int getColor(Context c) {
        switch (this) {
            case BACKGROUND:
                return ThemeColors.getInstance(c).getBackgroundColor();
            case PRIMARY:
                return ThemeColors.getInstance(c).getPrimaryColor();
            case SECONDARY:
                return ThemeColors.getInstance(c).getSecondaryColor();
            case INPUT_BACKGROUND:
                return ThemeColors.getInstance(c).getInputBackgroundColor();
            case VIEW_BACKGROUND:
                return ThemeColors.getInstance(c).getViewBackgroundColor();
            case TAB_BAR:
                return ThemeColors.getInstance(c).getTabBarColor();
            case DIVIDER:
                return ThemeColors.getInstance(c).getDividerColor();
            case OUTLINE:
                return ThemeColors.getInstance(c).getOutlineColor();
            case ACCENT:
                return ThemeColors.getInstance(c).getAccentColor();
            case ALERT:
                return ThemeColors.getInstance(c).getAlertColor();
            case DISABLED:
                return ThemeColors.getInstance(c).getDisabledColor();
            case TITLE_TEXT:
                return ThemeColors.getInstance(c).getTitleColor();
            case INVERSE_TITLE_TEXT:
                return ThemeColors.getInstance(c).getInverseTitleColor();
            case VIEW_TEXT:
                return ThemeColors.getInstance(c).getViewTextColor();
            case INVERSE_VIEW_TEXT:
                return ThemeColors.getInstance(c).getInverseViewTextColor();
            case SUBTLE_TEXT:
                return ThemeColors.getInstance(c).getSubtleColor();
            case INVERSE_SUBTLE_TEXT:
                return ThemeColors.getInstance(c).getInverseSubtleColor();
            case HINT_TEXT:
                return ThemeColors.getInstance(c).getHintColor();
            case INVERSE_HINT_TEXT:
                return ThemeColors.getInstance(c).getInverseHintColor();
            case REG_PURPLE:
                return ThemeColors.getInstance(c).getRegPurpleColor();
            // NONE and GRADIENT have no case above and reach this branch. They give 0, which as an
            // Android color int is fully transparent black.
            default:
                return 0;
        }
    }
}
