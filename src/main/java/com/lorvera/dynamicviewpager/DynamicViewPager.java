package com.lorvera.dynamicviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for an {@link AnimatedPagerAdapter}, whose pages can be animated out of the pager.
 */
public class DynamicViewPager extends ViewPager {

    /**
     * The adapter, when it is an AnimatedPagerAdapter; null otherwise.
     */
    AnimatedPagerAdapter adapter;

    public DynamicViewPager(Context context) {
        super(context);
    }

    public DynamicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof AnimatedPagerAdapter ? (AnimatedPagerAdapter) adapter : null;
    }

    public AnimatedPagerAdapter getDynamicPagerAdapter() {
        return adapter;
    }

    /**
     * The view of the current page, or null when the adapter holds none.
     */
    public View getCurrentView() {
        return adapter == null ? null : adapter.getViewAt(getCurrentItem());
    }

    /**
     * Slides a page's view off screen; once it is gone the adapter removes the page.
     */
    public static class SlideOutHandler implements Runnable {
        final DynamicViewPager owner;
        final View view;

        public SlideOutHandler(DynamicViewPager owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void run() {
            owner.adapter.setAnimating(owner.adapter.slideOffScreen(view, new NestedDismissListener(this, view)));
        }
    }
}
