/*
 * A view pager whose scrolling and touch handling all depend on one flag. While swipes are off,
 * each override returns false and never calls the superclass, so the pager neither scrolls nor
 * takes touches; page changes then have to be made in code.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link androidx.viewpager.widget.ViewPager} that cannot be swiped unless swiping is
 * enabled with {@link #setSwipeEnabled(boolean)}.
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Off by default, so swiping stays off until setSwipeEnabled(true) is called.
     */
    private boolean swipeEnabled = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return swipeEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return swipeEnabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views keep their touches rather than having the pager
        // intercept them.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
}
