/*
 * Handles the end of a DynamicViewPager toggle animation: when visible is true the view is
 * dismissed through the adapter, otherwise only the adapter's animating flag is cleared.
 */
package com.lorvera.dynamicviewpager;

import android.view.View;
import android.view.animation.Animation;

import com.lorvera.dynamicviewpager.animation.SimpleAnimationListener;

class ToggleAnimationListener extends SimpleAnimationListener {
    final DynamicViewPager owner;
    final boolean visible;
    final View view;

    ToggleAnimationListener(DynamicViewPager owner, boolean visible, View view) {
        this.owner = owner;
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is not cleared in the visible branch, because dismissView sets animating
        // itself: true if it starts a shift, false if it does not.
        if (visible)
            owner.adapter.dismissView(view);
        else
            owner.adapter.setAnimating(false);
    }
}
