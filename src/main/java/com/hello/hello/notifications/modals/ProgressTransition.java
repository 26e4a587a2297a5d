/*
 * Animates a ProgressBar's secondary progress between two scene states with the
 * transitionseverywhere framework. The framework calls captureStartValues and captureEndValues,
 * and both store the bar's current secondary progress under the same key. createAnimator then
 * compares the two snapshots, puts the bar back at the start value and returns an ObjectAnimator
 * that drives it to the end value through SecondaryProgressProperty. A view that is not a
 * ProgressBar, or whose value did not change, gets no animator.
 */
package com.hello.hello.notifications.modals;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Animate the secondary progress of a {@link ProgressBar}.
 */
class ProgressTransition extends Transition {
    /**
     * Namespaced key in TransitionValues.values, shared by both capture passes and read back in
     * createAnimator.
     */
    private static final String PROPNAME_PROGRESS = "ProgressTransition:progress";
    private static final Property<ProgressBar, Integer> SECONDARY_PROGRESS_PROPERTY = new SecondaryProgressProperty();

    /**
     * Capture the secondary progress of a {@link ProgressBar}. Other views are ignored.
     */
    private void captureProgress(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            transitionValues.values.put(PROPNAME_PROGRESS, progressBar.getSecondaryProgress());
        }
    }

    /**
     * This and captureEndValues store the same key, so the animator method can compare two snapshots of one
     * value.
     */
    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureProgress(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureProgress(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                   TransitionValues endValues) {
        // A view that exists in only one of the two scenes has one side null, so there is nothing
        // to animate between.
        if (startValues == null || endValues == null) {
            return null;
        }
        View view = endValues.view;
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            int startProgress = (Integer) startValues.values.get(PROPNAME_PROGRESS);
            int endProgress = (Integer) endValues.values.get(PROPNAME_PROGRESS);
            if (startProgress != endProgress) {
                // The bar already shows the end value when the end snapshot is taken, so it is
                // reset to the start value first; without this the first frame would jump.
                progressBar.setSecondaryProgress(startProgress);
                return ObjectAnimator.ofInt(progressBar, SECONDARY_PROGRESS_PROPERTY,
                            endProgress);

            }
        }
        return null;
    }
}
