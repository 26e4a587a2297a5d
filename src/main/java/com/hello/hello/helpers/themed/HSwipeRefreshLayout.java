/*
 * Themes the pull-to-refresh spinner at construction, from code or XML, giving it the BACKGROUND
 * role color as its single scheme color and the default spinner size.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.enums.ColorRole;

public class HSwipeRefreshLayout extends SwipeRefreshLayout {
    public HSwipeRefreshLayout(Context context) {
        super(context);
        applyTheme();
    }

    public HSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    private void applyTheme() {
        setColorSchemeColors(ColorRole.BACKGROUND.getColor(getContext()));
        setSize(SwipeRefreshLayout.DEFAULT);
    }
}
