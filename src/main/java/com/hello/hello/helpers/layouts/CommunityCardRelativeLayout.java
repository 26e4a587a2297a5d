/*
 * A relative layout for community cards that, after the normal layout pass, pulls the third child
 * (the action area) up so it never starts below the first child (the title area).
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CommunityCardRelativeLayout extends RelativeLayout {
    public CommunityCardRelativeLayout(Context context) {
        super(context);
    }

    public CommunityCardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityCardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are found by position: index 0 is the title area and index 2 the action area,
        // so at least three children are needed.
        View titleArea = getChildAt(0);
        View actionArea = getChildAt(2);
        if (actionArea.getTop() > titleArea.getBottom()) {
            // setTop moves only the top edge. For example, title bottom 120 and action top 150
            // makes the action top 120, so the action area grows taller.
            actionArea.setTop(titleArea.getBottom());
        }
    }
}
