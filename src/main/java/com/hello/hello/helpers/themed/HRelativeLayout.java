/*
 * RelativeLayout that takes a themed background from a color id in XML and exposes its position as
 * a share of the display size. Ids 1 to 21 map to ColorRole values, id 4 builds a
 * primary-to-background gradient, and any other id or no attributes leaves the background alone.
 * The fraction getters and setters convert between pixel coordinates and the display width or
 * height. As in HRecyclerView, setBackgroundColor tints an existing background drawable rather
 * than replacing it.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

/**
 * Custom view with a predefined style.
 */
public class HRelativeLayout extends RelativeLayout {

    public HRelativeLayout(Context context) {
        super(context);
        applyBackground(null);
    }

    private void applyBackground(AttributeSet attrs) {
        // -2 marks an unset color
        int[] colors = {-2, -2, -2};
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HRelativeLayout);
            // A missing attribute yields -2, which matches no case and leaves every entry unset.
            int colorId = attributes.getInt(0, -2);
            attributes.recycle();

            Context context = getContext();
            // This numbering starts at 1, so id 0 matches nothing here, while in HRecyclerView 0
            // selects the background color.
            switch (colorId) {
                case 1: // BACKGROUND
                    colors[0] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 2: // PRIMARY
                    colors[0] = ColorRole.PRIMARY.getColor(context);
                    break;
                case 3: // SECONDARY
                    colors[0] = ColorRole.SECONDARY.getColor(context);
                    break;
                case 4: // PRIMARY to BACKGROUND gradient
                    colors[0] = ColorRole.PRIMARY.getColor(context);
                    colors[1] = colors[0];
                    colors[2] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 5: // INPUT_BACKGROUND
                    colors[0] = ColorRole.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6: // VIEW_BACKGROUND
                    colors[0] = ColorRole.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7: // TAB_BAR
                    colors[0] = ColorRole.TAB_BAR.getColor(context);
                    break;
                case 8: // DIVIDER
                    colors[0] = ColorRole.DIVIDER.getColor(context);
                    break;
                case 9: // OUTLINE
                    colors[0] = ColorRole.OUTLINE.getColor(context);
                    break;
                case 10: // ACCENT
                    colors[0] = ColorRole.ACCENT.getColor(context);
                    break;
                case 11: // ALERT
                    colors[0] = ColorRole.ALERT.getColor(context);
                    break;
                case 12: // DISABLED
                    colors[0] = ColorRole.DISABLED.getColor(context);
                    break;
                case 13: // TITLE_TEXT
                    colors[0] = ColorRole.TITLE_TEXT.getColor(context);
                    break;
                case 14: // INVERSE_TITLE_TEXT
                    colors[0] = ColorRole.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15: // VIEW_TEXT
                    colors[0] = ColorRole.VIEW_TEXT.getColor(context);
                    break;
                case 16: // INVERSE_VIEW_TEXT
                    colors[0] = ColorRole.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17: // SUBTLE_TEXT
                    colors[0] = ColorRole.SUBTLE_TEXT.getColor(context);
                    break;
                case 18: // INVERSE_SUBTLE_TEXT
                    colors[0] = ColorRole.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19: // HINT_TEXT
                    colors[0] = ColorRole.HINT_TEXT.getColor(context);
                    break;
                case 20: // INVERSE_HINT_TEXT
                    colors[0] = ColorRole.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21: // REG_PURPLE
                    colors[0] = ColorRole.REG_PURPLE.getColor(context);
                    break;
            }
        }
        // Only case 4 fills colors[1], so the gradient check must come before the solid-color
        // check.
        if (colors[1] != -2) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        } else if (colors[0] != -2) {
            // This goes through the override below, so an existing background drawable gets a
            // color filter instead of being replaced.
            setBackgroundColor(colors[0]);
        }
    }

    /**
     * Divides the x position by the display width, not the parent's width: x 540 on a 1080 px
     * display returns 0.5.
     */
    public float getXFraction() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // A zero display width returns 0 instead of dividing by zero.
        return ((metrics.widthPixels == 0) ? 0 : getX() / metrics.widthPixels);
    }

    public float getYFraction() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return ((metrics.heightPixels == 0) ? 0 : getY() / metrics.heightPixels);
    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = getBackground();
        if (drawable != null) {
            // Below Lollipop the wrapped drawable is a new object, so it must be set as the
            // background for the tint to show.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Tint the existing background on older versions
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                DrawableCompat.setTint(drawable, color);
                setBackground(drawable);
            }
            else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
        else {
            super.setBackgroundColor(color);
        }
    }

    public void setXFraction(float fraction) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Inverse of getXFraction: 0.25 on a 1080 px display places the view at x 270, and a
        // display with no width places it at 0.
        float x = ((metrics.widthPixels > 0) ? (fraction * metrics.widthPixels) : 0);
        setX(x);
    }

    public void setYFraction(float fraction) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Same conversion on the vertical axis, using the display height.
        float y = ((metrics.heightPixels > 0) ? (fraction * metrics.heightPixels) : 0);
        setY(y);
    }

    public HRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground(attrs);
    }

    public HRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBackground(attrs);
    }

}
