package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.R;

/**
 * A frame layout that keeps a fixed aspect ratio within the space given by its parent.
 */
public class FixedAspectFrameLayout extends FrameLayout {

    /**
     * Width divided by height. The attribute default is 1; the context-only constructor leaves it
     * at 0 and the fit mode null.
     */
    private float aspectRatio;

    private FitMode fitMode;

    public FixedAspectFrameLayout(Context context) {
        super(context);
    }

    /**
     * Initialize the view's layout attributes from an attribute set.
     *
     * @param attributes The typed attribute array.
     */
    private void readAttributes(TypedArray attributes) {
        // Index 1 holds the fit mode, index 0 the aspect ratio
        int fitModeIndex = attributes.getInt(1, FitMode.INSIDE.attributeIndex);
        fitMode = FitMode.fromAttributeIndex(fitModeIndex);

        aspectRatio = attributes.getFloat(0, 1);
        // The array is recycled here and must not be read afterwards.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(parentWidthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // The float cast keeps integer division from truncating the ratio.
        float parentRatio = parentWidth / ((float) parentHeight);

        int width;
        int height;

        // Determine how to stretch according to the fit mode.
        FitMode fitMode = this.fitMode;
        if (fitMode == FitMode.INSIDE) {
            // Stretch on the axis that fits the smaller ratio
            fitMode = parentRatio > aspectRatio ? FitMode.HEIGHT : FitMode.WIDTH;
        } else if (fitMode == FitMode.OUTSIDE) {
            // Stretch on the axis that fits the larger ratio
            fitMode = parentRatio > aspectRatio ? FitMode.WIDTH : FitMode.HEIGHT;
        }

        // Calculate the dimensions
        if (fitMode == FitMode.WIDTH) {
            width = parentWidth;
            height = Math.round(parentWidth / aspectRatio);
        } else if (fitMode == FitMode.HEIGHT) {
            width = Math.round(parentHeight * aspectRatio);
            height = parentHeight;
        } else {
            // Reached only when the fit mode is null, which happens with the context-only
            // constructor; the view then takes the parent's full size.
            width = parentWidth;
            height = parentHeight;
        }

        // Pass the new dimensions on to the super method
        int newMeasureSpecWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int newMeasureSpecHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(newMeasureSpecWidth, newMeasureSpecHeight);
    }

    /**
     * Set the aspect ratio, in terms of width / height;
     *
     * @param ratio The width / height ratio to be given to the view.
     */
    public void setAspectRatio(float ratio) {
        // Neither setter requests a layout; the change applies on the next measure.
        aspectRatio = ratio;
    }

    /**
     * Set the fit mode of the view, which determines if the width is fully filled in (so the height
     * might not be), the height is fully filled in (so the width might not be), or whichever of the
     * two fits inside or outside the available space.
     *
     * @param fitMode One of {@link FitMode#WIDTH}, {@link FitMode#HEIGHT},
     *                {@link FitMode#INSIDE}, or {@link FitMode#OUTSIDE}.
     */
    public void setFitMode(FitMode fitMode) {
        this.fitMode = fitMode;
    }

    public FixedAspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.FixedAspectFrameLayout));
    }

    public FixedAspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.FixedAspectFrameLayout, defStyle, 0));
    }

    /**
     * All of the ways that the view can fit into the available space.
     */
    public enum FitMode {
        /**
         * These numbers must match the values of the fit mode enum in the layout attributes.
         */
        WIDTH(0),
        HEIGHT(1),
        INSIDE(2),
        OUTSIDE(3);

        private int attributeIndex;

        /**
         * Create a fit mode with its index in the layout attribute enum.
         */
        FitMode(int attribute) {
            attributeIndex = attribute;
        }

        /**
         * Determine the correct {@link FitMode} to use from an attribute enum index.
         *
         * @param attributeIndex The attribute enum index.
         * @return The correct {@link FitMode},
         */
        public static FitMode fromAttributeIndex(int attributeIndex) {
            for (FitMode mode : FitMode.values()) {
                if (mode.attributeIndex == attributeIndex) {
                    return mode;
                }
            }

            // An unknown index falls back to INSIDE, the same as the attribute default.
            return INSIDE;
        }
    }
}
