/*
 * Pager adapter animations in which both shiftView overloads slide a view horizontally by the x
 * gap between the static and moving cards over 400 ms. The listener overload then scales the
 * moving card up in a second 400 ms phase and reports through the listener. The other overload
 * resets the existing view to 0.9 scale and slides it instead.
 */
package com.hello.hello.helpers.pager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * SlidePagerAnimator
 * <p/>
 * Slides the moving card onto the static card's position, then scales it up.
 */
public abstract class SlidePagerAnimator extends AnimatedPagerAdapter {
    @Override
    protected void shiftView(final int distance, View staticView, View movingView, Animation.AnimationListener listener) {

        // Positive when the static card lies to the right; TranslateAnimation applies it relative
        // to the view's current place.
        float diffX = staticView.getX() - movingView.getX();

        // false lets each child keep its own interpolator, so the scale-up keeps its overshoot.
        AnimationSet animations = new AnimationSet(false);

        TranslateAnimation animationX = new TranslateAnimation(0, diffX, 0, 0);
        animationX.setDuration(400);
        animationX.setFillAfter(true);

        Animation animationZ = new ScaleUpAnimation(movingView);
        animationZ.setDuration(400);
        // An offset equal to the slide's duration starts the scale when the slide ends, for 800 ms
        // in all.
        animationZ.setStartOffset(400);
        animationZ.setFillAfter(true);

        animations.addAnimation(animationX);
        animations.addAnimation(animationZ);
        animations.setFillAfter(true);

        animations.setAnimationListener(listener);
        movingView.startAnimation(animations);
    }

    @Override
    protected void shiftView(final int distance, View staticView, View movingView, View existingView) {
        float diffX = staticView.getX() - movingView.getX();

        TranslateAnimation animationX = new TranslateAnimation(0, diffX, 0, 0);
        animationX.setDuration(400);
        animationX.setFillAfter(true);

        // 0.9 matches the scale PageScaleListener gives a card one page from the centre.
        existingView.setScaleX(.9f);
        existingView.setScaleY(.9f);
        existingView.startAnimation(animationX);
    }
}
