/*
 * Outlines the given layout as a rounded rectangle matching its size and corner radius, with a
 * negative radius treated as 0, but only when the layout reports outline support.
 */
package com.hello.hello.helpers.themed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The implementation of OutlineProvider for HRoundedFrameLayout.
 */
class RoundedOutlineProvider extends ViewOutlineProvider {
    final HRoundedFrameLayout layout;

    RoundedOutlineProvider(HRoundedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (this.layout.isOutlineSupported()) {
            float radius = Math.max(0f, this.layout.cornerRadius);
            outline.setRoundRect(0, 0, this.layout.getWidth(), this.layout.getHeight(), radius);
        }
    }
}
