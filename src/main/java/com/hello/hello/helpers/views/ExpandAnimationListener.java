/*
 * Ends an ExpandableTextView expansion. Height returns to WRAP_CONTENT so that later content
 * changes resize the view, and the expanded and animating flags are then updated.
 */
package com.hello.hello.helpers.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class ExpandAnimationListener extends AnimatorListenerAdapter {

    final ExpandableTextView view;

    ExpandAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(p);
        view.expanded = true;
        view.animating = false;
    }
}
