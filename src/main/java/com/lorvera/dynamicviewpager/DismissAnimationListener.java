/*
 * Finishes a slide-out: when the animation started by AnimatedPagerAdapter.slideOutView ends, the
 * slid view is handed back to the adapter.
 */
package com.lorvera.dynamicviewpager;

import android.view.View;
import android.view.animation.Animation;

import com.lorvera.dynamicviewpager.animation.SimpleAnimationListener;

class DismissAnimationListener extends SimpleAnimationListener {
    final AnimatedPagerAdapter pager;
    final View view;

    DismissAnimationListener(AnimatedPagerAdapter pager, View view) {
        this.pager = pager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // dismissView either shifts a neighbour into the freed spot or notifies at once when no
        // neighbour exists.
        pager.dismissView(view);
    }
}
