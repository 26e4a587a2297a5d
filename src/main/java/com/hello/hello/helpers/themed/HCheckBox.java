/*
 * Builds a checkbox that takes its text styling from shared attribute indices and, when a color
 * role attribute is given, tints its box with that role's theme color. All of the work happens in
 * applyAttributes during construction. The role number is read from the layout attributes, mapped
 * to a ColorRole color, and turned into one tint list used for both the checked and unchecked
 * states. Without attributes, or with a role that has no case, the default tint is kept.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.TextViewStyler;

/**
 * Checkbox tinted with a theme color.
 */
public class HCheckBox extends AppCompatCheckBox {
    /**
     * Checkboxes created in code have no attributes, so only text styling runs and the default
     * tint stays.
     */
    public HCheckBox(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public HCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    /**
     * Reads styling and the color role from attrs. attrs may be null, in which case the role stays
     * at the -2 sentinel.
     */
    private void applyAttributes(AttributeSet attrs) {
        // Apply the text style attributes.
        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HCheckBox, new int[] {
                1,
                2,
                5,
                4,
                0,
                3
        });

        // Apply the color theme; if none is found, the default button tint is kept.
        int colorRole = -2;
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HCheckBox);
            // Index 3 is the color role. -2 is returned when the attribute is absent, and it
            // matches no case below.
            colorRole = typedArray.getInt(3, -2);
            typedArray.recycle();
        }

        // Get the color from the role
        int color = -2;
        // Role numbers match the mapping in HFrameLayout and HLinearLayout, except 4 (their
        // gradient) has no case here. Any role not listed leaves color at -2, and no tint list is
        // then applied.
        switch(colorRole) {
            // For example, role 1 gives the BACKGROUND color, which then tints the box in both
            // states.
            case 1: {
                color = ColorRole.BACKGROUND.getColor(getContext());
                break;
            }
            case 2: {
                color = ColorRole.PRIMARY.getColor(getContext());
                break;
            }
            case 3: {
                color = ColorRole.SECONDARY.getColor(getContext());
                break;
            }
            case 5: {
                color = ColorRole.INPUT_BACKGROUND.getColor(getContext());
                break;
            }
            case 6: {
                color = ColorRole.VIEW_BACKGROUND.getColor(getContext());
                break;
            }
            case 7: {
                color = ColorRole.TAB_BAR.getColor(getContext());
                break;
            }
            case 8: {
                color = ColorRole.DIVIDER.getColor(getContext());
                break;
            }
            case 9: {
                color = ColorRole.OUTLINE.getColor(getContext());
                break;
            }
            case 10: {
                color = ColorRole.ACCENT.getColor(getContext());
                break;
            }
            case 11: {
                color = ColorRole.ALERT.getColor(getContext());
                break;
            }
            case 12: {
                color = ColorRole.DISABLED.getColor(getContext());
                break;
            }
            case 13: {
                color = ColorRole.TITLE_TEXT.getColor(getContext());
                break;
            }
            case 14: {
                color = ColorRole.INVERSE_TITLE_TEXT.getColor(getContext());
                break;
            }
            case 15: {
                color = ColorRole.VIEW_TEXT.getColor(getContext());
                break;
            }
            case 16: {
                color = ColorRole.INVERSE_VIEW_TEXT.getColor(getContext());
                break;
            }
            case 17: {
                color = ColorRole.SUBTLE_TEXT.getColor(getContext());
                break;
            }
            case 18: {
                color = ColorRole.INVERSE_SUBTLE_TEXT.getColor(getContext());
                break;
            }
            case 19: {
                color = ColorRole.HINT_TEXT.getColor(getContext());
                break;
            }
            case 20: {
                color = ColorRole.INVERSE_HINT_TEXT.getColor(getContext());
                break;
            }
            case 21: {
                color = ColorRole.REG_PURPLE.getColor(getContext());
                break;
            }
        }

        // Two entries, unchecked (the negated state_checked) and then checked, so every check
        // state matches an entry.
        int[][] stateSet = new int[][] { new int[] { -android.R.attr.state_checked }, new int[] {  android.R.attr.state_checked } };
        // Both states get the same color, so checking the box does not change its tint.
        int[] colorSet = new int[] { color, color };
        // Guarding on -2 keeps the platform tint when no role was resolved.
        if(color != -2) {
            CompoundButtonCompat.setButtonTintList(this, new ColorStateList(stateSet, colorSet));
        }
    }
}
