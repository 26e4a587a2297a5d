/*
 * Tints a progress bar's indeterminate and progress drawables with one color, which defaults to
 * the ACCENT role and can come from attribute index 0. setTintColor applies the same filters again
 * for changes at runtime.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

public class TintedProgressBar extends ProgressBar {
    /**
     * Last applied tint; it is written here but not read back by the code shown.
     */
    private int tintColor;

    public TintedProgressBar(Context context) {
        super(context);
        applyAttributes(null);
    }

    public TintedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TintedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        tintColor = ColorRole.ACCENT.getColor(getContext());

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TintedProgressBar);
            tintColor = a.getColor(0, tintColor);
            a.recycle();
        }

        // SRC_ATOP keeps each drawable's shape and alpha but replaces its color; each drawable is
        // checked for null on its own, since a bar may have only one of the two.
        if (getIndeterminateDrawable() != null)
            getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        if (getProgressDrawable() != null)
            getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Repeats the constructor's filtering with the new color, so a tint change shows on a bar that
     * is already built.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;

        if (getIndeterminateDrawable() != null)
            getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        if (getProgressDrawable() != null)
            getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }
}
