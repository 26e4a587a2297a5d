/*
 * Animation that grows a view's scale on both axes by up to 0.1 over its run, driven by an
 * overshoot interpolator.
 */
package com.hello.hello.helpers.pager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

/**
 * Handy class to scale a view up by 0.1 from its scale at the start of the animation
 */
public class ScaleUpAnimation extends Animation {
    private View target;
    /**
     * -1 means not captured yet. The scale is read on the first frame, so a start offset sees the
     * scale current at that moment; the value is captured once per instance.
     */
    private float startScaleX = -1, startScaleY = -1;

    public ScaleUpAnimation(View target) {
        this.target = target;
        setInterpolator(new OvershootInterpolator());
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (startScaleX == -1) {
            startScaleX = target.getScaleX();
            startScaleY = target.getScaleY();
        }
        // From a start of 0.9 this reaches 1.0 when interpolatedTime is 1. The overshoot
        // interpolator pushes time past 1 mid-run, so the scale briefly goes higher.
        float progressX = startScaleX + (interpolatedTime * 0.1f);
        float progressY = startScaleY + (interpolatedTime * 0.1f);

        target.setScaleX(progressX);
        target.setScaleY(progressY);
    }


}
