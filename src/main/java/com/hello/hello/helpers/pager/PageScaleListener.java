/*
 * Shrinks pager cards by their distance from the scroll position, so the centred card shows at
 * full size.
 */
package com.hello.hello.helpers.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

class PageScaleListener extends ViewPager.SimpleOnPageChangeListener {
    final ScalingViewPager pager;

    PageScaleListener(ScalingViewPager pager){
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing while the view pager is not attached to a window.
        if (!pager.isAttachedToWindow())
            return;

        float fixed = (position + positionOffset);
        for(int i=-1;i<=2;i++){
            AnimatedPagerAdapter base = pager.getDynamicPagerAdapter();
            View v = base.getViewAt(position + i);
            if(v!=null){
                // scale = 0.9 + 0.1 * (1 - d), where d is the page's distance from fixed. At
                // position 3, offset 0.25: page 3 gets 0.975, page 4 gets 0.925 and page 5 gets
                // 0.825.
                float scale = (1f - 0.9f) * (1-(Math.abs(((position+i)-fixed))))+0.9f;
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }
    }
}
