package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that will ensure the width is centered if the width of the parent
 * is greater than 2/3 the height
 */
public class AspectRatioViewPager extends ViewPager {
    public AspectRatioViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Do the layout work
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
        // The cast assumes a FrameLayout parent. The existing start margin is kept and added to
        // the centering margin.
        int effectAdjust = lp.getMarginStart();
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The target width is two thirds of the height, e.g. a height of 900 gives 600.
        int goodWidthPlace = (int)(height * (2 / 3.0));
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Margins change only when the width exceeds the target by more than one pixel. Each side
        // gets half the surplus, e.g. width 1000 and target 600 give 200 per side.
        if (goodWidthPlace + 1 < totalWidth) {
            int goodMargin = effectAdjust + (int)((totalWidth - goodWidthPlace) / 2.0);
            lp.setMarginStart(goodMargin);
            lp.setMarginEnd(goodMargin);
            this.setLayoutParams(lp);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AspectRatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
