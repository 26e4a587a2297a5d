/*
 * A frame that holds one indeterminate spinner. The one-argument constructor passes null
 * attributes to the other, so both constructors build the same cell.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A list cell that shows a spinner while more content loads.
 */
public class ProgressCell extends FrameLayout {

    public ProgressCell(Context context) {
        this(context, null);
    }

    public ProgressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle,
        // however large the cell is.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
