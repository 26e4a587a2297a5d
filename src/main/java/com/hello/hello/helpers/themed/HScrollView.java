/*
 * Gives a scroll view a theme background picked by an integer style attribute in XML: each value
 * from 1 to 21 maps to one ColorRole, and value 4 builds a top-to-bottom gradient instead of a
 * solid color. The style is resolved once, in every constructor, and only when an attribute set is
 * supplied. The view also has get/set pairs that express its X and Y position as a fraction of the
 * screen's width and height, in the getter/setter naming that property animation looks up by name.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

/**
 * Allows setting the background to one of the app's theme colors, or to a gradient
 * from primary to background.
 */
public class HScrollView extends ScrollView {
    /**
     * Marks a background slot that was never filled, and also stands for a missing style
     * attribute, which matches no case below.
     */
    private static final int INVALID_COLOR = -2;

    public HScrollView(Context context) {
        super(context);
        applyStyle(null);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(attrs);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(attrs);
    }

    private void applyStyle(AttributeSet attrs) {
        // Slot 0 holds a solid color; all three slots are the stops of the gradient style, and
        // only that style fills slot 1.
        int[] backgroundColors = {INVALID_COLOR, INVALID_COLOR, INVALID_COLOR};
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HScrollView);
            // The style is read as a plain int from index 0 of the styleable, so the array can be
            // recycled before the switch.
            int styleId = a.getInt(0, INVALID_COLOR);
            a.recycle();

            Context context = getContext();
            switch (styleId) {
                case 1:
                    backgroundColors[0] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 2:
                    backgroundColors[0] = ColorRole.PRIMARY.getColor(context);
                    break;
                case 3:
                    backgroundColors[0] = ColorRole.SECONDARY.getColor(context);
                    break;
                // The gradient stops are spread evenly (top, middle, bottom), so repeating primary
                // keeps the upper half solid primary and fades to background over the lower half.
                case 4:
                    backgroundColors[0] = ColorRole.PRIMARY.getColor(context);
                    backgroundColors[1] = backgroundColors[0];
                    backgroundColors[2] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 5:
                    backgroundColors[0] = ColorRole.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6:
                    backgroundColors[0] = ColorRole.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7:
                    backgroundColors[0] = ColorRole.TAB_BAR.getColor(context);
                    break;
                case 8:
                    backgroundColors[0] = ColorRole.DIVIDER.getColor(context);
                    break;
                case 9:
                    backgroundColors[0] = ColorRole.OUTLINE.getColor(context);
                    break;
                case 10:
                    backgroundColors[0] = ColorRole.ACCENT.getColor(context);
                    break;
                case 11:
                    backgroundColors[0] = ColorRole.ALERT.getColor(context);
                    break;
                case 12:
                    backgroundColors[0] = ColorRole.DISABLED.getColor(context);
                    break;
                case 13:
                    backgroundColors[0] = ColorRole.TITLE_TEXT.getColor(context);
                    break;
                case 14:
                    backgroundColors[0] = ColorRole.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15:
                    backgroundColors[0] = ColorRole.VIEW_TEXT.getColor(context);
                    break;
                case 16:
                    backgroundColors[0] = ColorRole.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17:
                    backgroundColors[0] = ColorRole.SUBTLE_TEXT.getColor(context);
                    break;
                case 18:
                    backgroundColors[0] = ColorRole.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19:
                    backgroundColors[0] = ColorRole.HINT_TEXT.getColor(context);
                    break;
                case 20:
                    backgroundColors[0] = ColorRole.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    backgroundColors[0] = ColorRole.REG_PURPLE.getColor(context);
            }
        }

        // Slot 1 is checked first because it is set only by the gradient style; if neither slot is
        // set, the background from XML or the theme is left as it was.
        if (backgroundColors[1] != INVALID_COLOR)
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors));
        else if (backgroundColors[0] != INVALID_COLOR)
            setBackgroundColor(backgroundColors[0]);
    }

    /**
     * Divides the X position by the screen width in pixels, e.g. x = 540 on a 1080-pixel-wide
     * screen gives 0.5; a zero width returns 0 instead of dividing by zero.
     */
    public float getXFraction() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        return screenWidth == 0 ? 0f : getX() / screenWidth;
    }

    /**
     * Same as the X version but against the screen height, so y = 960 on a 1920-pixel screen gives
     * 0.5.
     */
    public float getYFraction() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenHeight = metrics.heightPixels;
        return screenHeight == 0 ? 0f : getY() / screenHeight;
    }

    /**
     * Inverse of getXFraction: 0.5 on a 1080-pixel-wide screen moves the view to x = 540; a width
     * that is not positive puts it at 0.
     */
    public void setXFraction(float fraction) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        setX((screenWidth > 0) ? fraction * screenWidth : 0);
    }

    /**
     * Inverse of getYFraction, using the screen height; a height that is not positive puts the
     * view at 0.
     */
    public void setYFraction(float fraction) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenHeight = metrics.heightPixels;
        setY((screenHeight > 0) ? fraction * screenHeight : 0);
    }

}
