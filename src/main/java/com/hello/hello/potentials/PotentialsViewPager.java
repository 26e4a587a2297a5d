/*
 * Reports no current view while the blank first page is selected. For any card page it defers to
 * ScalingViewPager, so callers get null on page 0.
 */
package com.hello.hello.potentials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.helpers.pager.ScalingViewPager;

/**
 * Custom potentialsViewPager to return a null view for the first card.
 */

public class PotentialsViewPager extends ScalingViewPager {

    public PotentialsViewPager(Context context) {
        super(context);
    }


    public PotentialsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getCurrentView() {
        View currentView = null;
        // Page 0 is the placeholder page, so its view is never returned.
        if (getCurrentItem() != 0) {
            currentView = super.getCurrentView();
        }

        return currentView;
    }
}
