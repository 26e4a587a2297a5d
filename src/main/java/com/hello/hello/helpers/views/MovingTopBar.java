/*
 * A bar that slides its inflated content frame down into view as a RecyclerView scrolls. The
 * scroll offset between a start and an end offset maps linearly to a visible fraction from 0 to 1.
 * That fraction sets the frame's upward translation. The translation uses the bar's current
 * height, so before layout, when the height is 0, no offset is applied.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;

public class MovingTopBar extends FrameLayout {

    private FrameLayout contentFrame;
    private float percentVisible;
    private boolean enabled = true;

    /**
     * Computes the same fraction that updateForScroll applies, but leaves the view untouched. When
     * end is not after start it returns 1, which also avoids dividing by zero. For example, start
     * 100, end 300 and scroll 200 give 0.5.
     */
    public float computeVisibleFraction(RecyclerView recyclerView, int start, int end) {
        if (end <= start) {
            return 1f;
        }

        float scroll = recyclerView.computeVerticalScrollOffset();
        if (scroll <= start) {
            return 0f;
        } else if (scroll >= end) {
            return 1f;
        }

        return (scroll - start) / (end - start);
    }

    public MovingTopBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Each constructor calls this, so the bar starts invisible.
        LayoutInflater.from(getContext()).inflate(R.layout.moving_top_bar, this);
        contentFrame = (FrameLayout)findViewById(R.id.moving_top_bar_frame);
        setPercentVisible(0f);
    }

    public FrameLayout getContentFrameLayout() {
        return contentFrame;
    }

    public float getPercentVisible() {
        return percentVisible;
    }

    public void setPercentVisible(float percentVisible) {
        this.percentVisible = Math.max(0f, Math.min(1.0f, percentVisible));
        // At 0 the bar is hidden and the existing translation is kept.
        if (this.percentVisible == 0f) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            float height = getHeight();
            // With height 120 and fraction 0.25, the frame moves up by 90.
            float moveBy = -(1 - this.percentVisible) * height;

            contentFrame.setTranslationY(moveBy);
        }
    }

    public MovingTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MovingTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void updateForScroll(RecyclerView recyclerView, int start, int end) {
        if (end <= start) {
            setPercentVisible(1f);
            return;
        }

        float scroll = recyclerView.computeVerticalScrollOffset();
        if (scroll <= start) {
            setPercentVisible(0f);
            return;
        } else if (scroll >= end) {
            setPercentVisible(1f);
            return;
        }

        float percentScrolled = (scroll - start) / (end - start);
        setPercentVisible(percentScrolled);
    }
}
