package com.hello.hello.notifications.modals;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.transitionseverywhere.B;
import com.transitionseverywhere.u;

/**
 * Animate the secondary progress of a {@link ProgressBar}.
 */
class ProgressTransition extends u {
    private static final String PROPNAME_PROGRESS = "ProgressTransition:progress";
    private static final Property<ProgressBar, Integer> SECONDARY_PROGRESS_PROPERTY = new SecondaryProgressProperty();

    /**
     * Capture the secondary progress of a {@link ProgressBar}. Other views are ignored.
     */
    private void captureProgress(B transitionValues) {
        View view = transitionValues.a;
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            transitionValues.b.put(PROPNAME_PROGRESS, progressBar.getSecondaryProgress());
        }
    }

    /**
     * This and c store the same key, so the animator method can compare two snapshots of one
     * value.
     */
    @Override
    public void a(B transitionValues) {
        captureProgress(transitionValues);
    }

    @Override
    public void c(B transitionValues) {
        captureProgress(transitionValues);
    }

    @Override
    public Animator a(ViewGroup sceneRoot, B startValues,
                                   B endValues) {
        // Without both snapshots there is nothing to compare, so no animation.
        if (startValues == null || endValues == null) {
            return null;
        }
        View view = endValues.a;
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            int startProgress = (Integer) startValues.b.get(PROPNAME_PROGRESS);
            int endProgress = (Integer) endValues.b.get(PROPNAME_PROGRESS);
            // Equal values need no animation and return null.
            if (startProgress != endProgress) {
                // ObjectAnimator given a single value reads its start from the property, so the
                // bar is rewound to the old value first.
                progressBar.setSecondaryProgress(startProgress);
                return ObjectAnimator.ofInt(progressBar, SECONDARY_PROGRESS_PROPERTY,
                            endProgress);

            }
        }
        return null;
    }
}
