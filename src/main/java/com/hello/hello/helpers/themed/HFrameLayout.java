/*
 * Provides a frame layout whose background can be set from a theme color role in XML, plus getters
 * and setters that express its position as a fraction of the screen size. During construction,
 * applyAttributes maps the role number to one or two ColorRole colors and applies either a
 * vertical gradient or a solid color. The fraction methods convert between pixels and screen
 * fractions using the current display metrics, and return or set 0 when a dimension is zero.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

/**
 * A frame layout that supports theme colors.
 */
public class HFrameLayout extends FrameLayout {
    public HFrameLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public HFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    /**
     * The colors array holds -2 as a sentinel for unset. Slot 0 is the solid color, and slots 1
     * and 2 are filled only for the gradient role.
     */
    private void applyAttributes(AttributeSet attrs) {
        // Apply the color theme; if none is found, the background is left unchanged.
        int[] colors = new int[] {-2, -2, -2};
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HFrameLayout);
            // A missing attribute yields -2. Roles with no case, such as 0 or 22, fall through the
            // switch and also leave the background alone.
            int colorRole = typedArray.getInt(0, -2);
            typedArray.recycle();

            // get the color from the role
            switch(colorRole) {
                case -2: {
                    // no color role set
                    break;
                }
                case 1: {
                    // BACKGROUND
                    colors[0] = ColorRole.BACKGROUND.getColor(getContext());
                    break;
                }
                case 2: {
                    // PRIMARY
                    colors[0] = ColorRole.PRIMARY.getColor(getContext());
                    break;
                }
                case 3: {
                    // SECONDARY
                    colors[0] = ColorRole.SECONDARY.getColor(getContext());
                    break;
                }
                // The gradient uses three evenly spaced stops, PRIMARY, PRIMARY and BACKGROUND, so
                // the top half stays PRIMARY and the bottom half fades to BACKGROUND.
                case 4: {
                    // PRIMARY to BACKGROUND gradient
                    colors[0] = ColorRole.PRIMARY.getColor(getContext());
                    colors[1] = colors[0];
                    colors[2] = ColorRole.BACKGROUND.getColor(getContext());
                    break;
                }
                case 5: {
                    colors[0] = ColorRole.INPUT_BACKGROUND.getColor(getContext());
                    break;
                }
                case 6: {
                    colors[0] = ColorRole.VIEW_BACKGROUND.getColor(getContext());
                    break;
                }
                case 7: {
                    colors[0] = ColorRole.TAB_BAR.getColor(getContext());
                    break;
                }
                case 8: {
                    colors[0] = ColorRole.DIVIDER.getColor(getContext());
                    break;
                }
                case 9: {
                    colors[0] = ColorRole.OUTLINE.getColor(getContext());
                    break;
                }
                case 10: {
                    colors[0] = ColorRole.ACCENT.getColor(getContext());
                    break;
                }
                case 11: {
                    colors[0] = ColorRole.ALERT.getColor(getContext());
                    break;
                }
                case 12: {
                    colors[0] = ColorRole.DISABLED.getColor(getContext());
                    break;
                }
                case 13: {
                    colors[0] = ColorRole.TITLE_TEXT.getColor(getContext());
                    break;
                }
                case 14: {
                    colors[0] = ColorRole.INVERSE_TITLE_TEXT.getColor(getContext());
                    break;
                }
                case 15: {
                    colors[0] = ColorRole.VIEW_TEXT.getColor(getContext());
                    break;
                }
                case 16: {
                    colors[0] = ColorRole.INVERSE_VIEW_TEXT.getColor(getContext());
                    break;
                }
                case 17: {
                    colors[0] = ColorRole.SUBTLE_TEXT.getColor(getContext());
                    break;
                }
                case 18: {
                    colors[0] = ColorRole.INVERSE_SUBTLE_TEXT.getColor(getContext());
                    break;
                }
                case 19: {
                    colors[0] = ColorRole.HINT_TEXT.getColor(getContext());
                    break;
                }
                case 20: {
                    colors[0] = ColorRole.INVERSE_HINT_TEXT.getColor(getContext());
                    break;
                }
                case 21: {
                    colors[0] = ColorRole.REG_PURPLE.getColor(getContext());
                    break;
                }
            }
        }

        // Only the gradient role fills slot 1, so a set slot 1 means all three colors are valid.
        final boolean hasSecondColor = (colors[1] != -2);
        if(hasSecondColor) {
            this.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        } else if(colors[0] != -2) {
            // This goes through the override below, so a background already set in XML is tinted
            // rather than replaced.
            this.setBackgroundColor(colors[0]);
        }
    }

    /**
     * For example, an x of 540 on a screen 1080 pixels wide gives 0.5.
     */
    public float getXFraction() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Guards the division for a display of zero width.
        if(dm.widthPixels == 0) {
            return 0;
        }
        return getX() / dm.widthPixels;
    }

    public float getYFraction() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if(dm.heightPixels == 0) {
            return 0;
        }
        return getY() / dm.heightPixels;
    }

    /**
     * With an existing background, the color is painted over the drawable's covered pixels with
     * SRC_ATOP, keeping its shape. With no background, a plain color background is set.
     */
    @Override
    public void setBackgroundColor(int color) {
        Drawable background = getBackground();
        if(background != null) {
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setBackgroundColor(color);
        }
    }

    /**
     * Inverse of getXFraction: 0.25 on a screen 1080 pixels wide sets x to 270. A zero width puts
     * the view at 0.
     */
    public void setXFraction(float xFraction) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        setX((dm.widthPixels > 0) ? (xFraction * dm.widthPixels) : 0.0f);
    }

    /**
     * Same as setXFraction, but measured against the screen height.
     */
    public void setYFraction(float yFraction) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        setY((dm.heightPixels > 0) ? (yFraction * dm.heightPixels) : 0.0f);
    }

}
