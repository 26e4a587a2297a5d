package com.lorvera.dynamicviewpager.animation;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} that does nothing, so subclasses override only the
 * events they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
