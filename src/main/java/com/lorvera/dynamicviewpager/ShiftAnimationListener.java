/*
 * Completes a dismissal once the neighbouring page has shifted into the removed page's spot. It
 * clears the adapter's animating flag and, if a removal listener is set, posts the notice to the
 * main looper.
 */
package com.lorvera.dynamicviewpager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.lorvera.dynamicviewpager.animation.SimpleAnimationListener;

class ShiftAnimationListener extends SimpleAnimationListener {
    final AnimatedPagerAdapter pager;
    final int position;
    final View view;

    ShiftAnimationListener(AnimatedPagerAdapter pager, int position, View view) {
        this.pager = pager;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared at once, so isAnimating already reports false before the posted
        // notice runs.
        pager.animating = false;
        if (pager.onRemovedListener != null) {
            // Posting delays onPageRemoved until this animation callback has returned.
            new Handler(Looper.getMainLooper()).post(new NotifyRemovedRunnable(this));
        }
    }
}
