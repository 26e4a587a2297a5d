/*
 * Forces a 4:3 width-to-height shape by deriving an exact height from the width it is offered.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.helpers.themed.HRelativeLayout;

/**
 * Keeps the cover image at a 4:3 width to height ratio.
 */
public class CoverImageLayout extends HRelativeLayout {

    public CoverImageLayout(Context context) {
        super(context);
    }

    public CoverImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers is ignored; only the width spec's size is read.
        double originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // A width of 400 gives a height of 300; the fraction is dropped by the int cast below.
        double height = originalWidth * 3 / 4;

        int measuredHeight = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
        // The width spec goes to the superclass unchanged, with the computed height marked
        // EXACTLY.
        super.onMeasure(widthMeasureSpec, measuredHeight);
    }
}
