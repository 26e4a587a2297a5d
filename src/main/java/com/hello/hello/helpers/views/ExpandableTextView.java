package com.hello.hello.helpers.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.hello.hello.helpers.themed.HTextView;

/**
 * A text view that shows its first lines with an ellipsis until it is expanded to its full height.
 */
public class ExpandableTextView extends HTextView {

    private static final int COLLAPSED_MAX_LINES = 3;
    private static final long EXPAND_DURATION_MS = 300;

    /**
     * Set by ExpandAnimationListener once the expansion has finished.
     */
    boolean expanded = false;
    boolean animating = false;
    private ValueAnimator expandAnimator;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    /**
     * Animates the height from the collapsed lines to the full text.
     */
    public void expand() {
        if (expanded || animating) return;
        animating = true;

        int startHeight = getHeight();
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams p = getLayoutParams();
            p.height = (int) animation.getAnimatedValue();
            setLayoutParams(p);
        });
        animator.addListener(new ExpandAnimationListener(this));
        animator.setDuration(EXPAND_DURATION_MS);
        animator.start();
        expandAnimator = animator;
    }

    /**
     * Goes back to the collapsed lines at once.
     */
    public void collapse() {
        if (expandAnimator != null) {
            expandAnimator.removeAllListeners();
            expandAnimator.cancel();
            expandAnimator = null;
        }
        expanded = false;
        animating = false;
        setMaxLines(COLLAPSED_MAX_LINES);
        ViewGroup.LayoutParams p = getLayoutParams();
        if (p != null) {
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(p);
        }
    }
}
