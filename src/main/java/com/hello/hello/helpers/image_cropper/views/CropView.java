package com.hello.hello.helpers.image_cropper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame layout whose height is its width multiplied by the aspect ratio.
 */
public class CropView extends FrameLayout {

    private double aspectRatio = 1; // Default to square

    /**
     * Create a new {@link CropView}.
     *
     * @param aContext The Android context.
     */
    public CropView(Context aContext) {
        super(aContext);
    }

    /**
     * Create a new {@link CropView} from XML.
     *
     * @param context The Android context.
     * @param attrs   Tag attributes.
     */
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a new {@link CropView} from XML with a style.
     *
     * @param context      The Android context.
     * @param attrs        Tag attributes.
     * @param defStyleAttr Reference to a style resource.
     */
    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's original specs, not against the height forced
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Here the ratio is height over width, e.g. width 1080 with ratio 0.75 gives height 810.
        final int measuredHeight = (int) (measuredWidth * aspectRatio); // Force the correct aspect ratio

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        // forceLayout only marks this view, so the new ratio applies on the next layout pass, and
        // this call does not request one.
        forceLayout();
    }
}
