package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.hello.hello.R;

/**
 * A wrapper around the AppCompatImageView class that allows the image to keep a fixed aspect ratio
 * or to be square, sized by its width, its height or the smaller of the two.
 */
public class SquareImageView extends AppCompatImageView {
    /**
     * The ratio of the height to the width. -1 indicates that no aspect ratio is set.
     */
    private float aspectRatio = -1f;

    /**
     * The square mode of the image view. 0 leaves the measured size unchanged, 1 makes it a square of the
     * width, 2 a square of the height, and 3 a square of the smaller of width and height.
     */
    private int squareMode = 0;

    public SquareImageView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes come from the HImageView styleable. A missing ratio stays -1, which turns
            // the ratio off.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HImageView);
            aspectRatio = a.getFloat(0, -1f);
            squareMode = a.getInt(4, squareMode);
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The drawable is saved before layout and set again if the layout pass left the view
        // without one.
        Drawable image = getDrawable();
        super.onLayout(changed, left, top, right, bottom);
        if (image != null && getDrawable() == null) {
            setImageDrawable(image);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so that the sizes set below replace its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the size of each measure spec is used and the mode is ignored, so an unconstrained
        // spec gives whatever size it carries.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // A set aspect ratio takes precedence over the square mode. For example, width 300 with
        // ratio 0.75 gives height 225, with any fraction truncated.
        if (aspectRatio != -1f) {
            setMeasuredDimension(width, (int) (width * aspectRatio));
        } else if (squareMode == 1) {
            setMeasuredDimension(width, width);
        } else if (squareMode == 2) {
            setMeasuredDimension(height, height);
        } else if (squareMode == 3) {
            int size = Math.min(width, height);
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Requests a layout pass, so the new ratio is applied to a view that is already laid out.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
