package com.lorvera.dynamicviewpager.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view by changing its translation, so the view itself (and where it takes touches)
 * follows the animation.
 */
public class ViewTranslateAnimation extends Animation {
    private final View view;
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public ViewTranslateAnimation(View view, int fromX, int toX, int fromY, int toY) {
        this.view = view;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.setTranslationX(fromX + (toX - fromX) * interpolatedTime);
        view.setTranslationY(fromY + (toY - fromY) * interpolatedTime);
    }
}
