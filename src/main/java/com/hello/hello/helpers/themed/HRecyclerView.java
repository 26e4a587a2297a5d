/*
 * RecyclerView that can take a themed background chosen by an integer color id in XML. Ids 0 to 2
 * give a solid background color, id 3 gives a vertical gradient, and no attributes or any other id
 * leave the background untouched. The setBackgroundColor override tints an existing background
 * drawable instead of replacing it.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.helpers.ThemeColors;

/**
 * Themed RecyclerView. Can choose the color to be applied.
 */

public class HRecyclerView extends RecyclerView {

    public HRecyclerView(Context context) {
        super(context);
        applyBackground(null);
    }

    private void applyBackground(AttributeSet attrs) {
        // colorId -1 marks an unset color
        int[] colors = {-1, -1, -1};
        int colorId = -1;
        if (attrs != null) {
            // The color id is read from index 0 of the HRelativeLayout styleable, not from a
            // styleable of this class.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HRelativeLayout);
            colorId = attributes.getInt(0, -1);
            attributes.recycle();

            ThemeColors themeColorsInstance = ThemeColors.getInstance(getContext());
            switch (colorId) {
                case 0:
                    colors[0] = themeColorsInstance.getBackgroundColor();
                    break;
                case 1:
                    colors[0] = themeColorsInstance.getPrimaryColor();
                    break;
                case 2:
                    colors[0] = themeColorsInstance.getSecondaryColor();
                    break;
                case 3:
                    colors[0] = themeColorsInstance.getPrimaryColor();
                    colors[1] = colors[0];
                    colors[2] = themeColorsInstance.getBackgroundColor();
                    break;
            }
        }
        // Only id 3 is the gradient case, so the id decides between gradient and solid.
        if (colorId == 3) {
            // The three stops are primary, primary, background, so the top half stays solid
            // primary and the color fades to background over the lower half.
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        } else if (colorId >= 0 && colorId <= 2) {
            // This calls the override below, which falls through to the platform behavior only
            // when no background drawable exists yet.
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = getBackground();
        if (drawable != null) {
            // Before Lollipop the drawable is wrapped for tinting and set again, because the
            // wrapper is a different object from the current background.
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

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground(attrs);
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBackground(attrs);
    }
}
