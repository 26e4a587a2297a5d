/*
 * Performs the same end-of-slide step as DismissAnimationListener, but reaches the adapter through
 * the SlideOutHandler's owner pager instead of holding it directly.
 */
package com.lorvera.dynamicviewpager;

import android.view.View;
import android.view.animation.Animation;

import com.lorvera.dynamicviewpager.animation.SimpleAnimationListener;

class NestedDismissListener extends SimpleAnimationListener {
    final DynamicViewPager.SlideOutHandler outer;
    final View view;

    NestedDismissListener(DynamicViewPager.SlideOutHandler outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The position is looked up again here. A view already gone from the adapter's holders
        // only clears animating and reports -1 to the listener.
        outer.owner.adapter.dismissView(view);
    }
}
