/*
 * A grid layout manager that always lays out right to left, whatever the device's layout
 * direction.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RTLGridLayoutManager extends GridLayoutManager {
    public RTLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Returning true means the first column of each row sits on the right edge.
        return true;
    }
}
