package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.BitmapCompat;
import androidx.core.content.ContextCompat;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.service.AnalyticsEvents;

/**
 * A simple ImageView subclass that works purely as a drop-in view.
 */
public class HImageView extends AppCompatImageView {
    /**
     * -1 means no ratio. Any other value overrides aspectMode in onMeasure.
     */
    private float aspectRatio = -1; // width x aspectRatio = height
    private int aspectMode = 0; // 1 = square from width, 2 = square from height, 3 = square from the smaller side, 0 = don't touch it
    private boolean tintOnClick = false;
    private int clickTintColor = 0;
    private int tintColor = 0;
    int backgroundResource = -1;

    public HImageView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public HImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    private void applyAttributes(final AttributeSet attrs) {
        // Check for the aspect mode attribute.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HImageView);
            aspectRatio = typedArray.getFloat(0, -1);
            aspectMode = typedArray.getInt(4, aspectMode);
            tintOnClick = typedArray.getBoolean(6, tintOnClick);
            clickTintColor = typedArray.getColor(2, clickTintColor);
            backgroundResource = typedArray.getResourceId(1, -1);
            // A color of 0 counts as "none set", and the theme color for the role is used instead.
            tintColor = ResourceHelper.from(getContext()).getColorFromArray(typedArray, 5);

            // check to see if a tintColor theme attribute exists, or if a tint color role was specified.
            int colorRole = typedArray.getInt(3, 0);
            if (tintColor == 0) {
                tintColor = CommonUtils.getThemeColor(this, colorRole);
            }

            // If we don't have a click tint color, derive one from the normal tint color.
            if(clickTintColor == 0) {
                // The wash color is derived even when tintColor is still 0.
                clickTintColor = ResourceHelper.from(getContext()).getWashColor(tintColor);
            }

            // A color of 0 means no tint, so no filter is set.
            if(tintColor != 0) {
                setColorFilter(tintColor);
            }

            // If there's a background resource, set it now after tinting.
            if (backgroundResource != -1) {
                setBackgroundResource(backgroundResource);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-apply the drawable if it was dropped during layout.
        Drawable vectorDrawable = getDrawable();
        super.onLayout(changed, left, top, right, bottom);
        if (vectorDrawable != null && (getDrawable() == null)) {
            setImageDrawable(vectorDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes come from the spec, not from super's measurement: width 300 with ratio 0.5 gives
        // height 150. The spec mode is ignored, so wrap_content takes the parent's offered size.
        if(aspectRatio != -1) {
            setMeasuredDimension(widthSize, (int)(widthSize * aspectRatio));
        } else {
            // Mode 0, or any unlisted mode, keeps super's measurement.
            switch(aspectMode) {
                case 1: {
                    setMeasuredDimension(widthSize, widthSize);
                    break;
                }
                case 2: {
                    setMeasuredDimension(heightSize, heightSize);
                    break;
                }
                case 3: {
                    // Mode 3 uses the smaller side: 300x200 becomes 200x200.
                    int maxSize = Math.min(widthSize, heightSize);
                    setMeasuredDimension(maxSize, maxSize);
                    break;
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // If we're tinting the images on click (generally because this image is acting as a button),
        // handle setting the color as appropriate for the touch event.
        if(tintOnClick) {
            // The masked action strips the pointer index bits so the comparisons below work with
            // multiple touches.
            int action = motionEvent.getActionMasked();
            if(action == MotionEvent.ACTION_DOWN) {
                setColorFilter(clickTintColor);
            } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setColorFilter(tintColor);
            }

            // We also need to let nature take its course.
            super.onTouchEvent(motionEvent);

            // Returning true keeps this view as the touch target for the rest of the gesture, so
            // the UP or CANCEL that restores the tint always arrives.
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Use this method to set an aspect ratio for the imageview, after which the width of the
     * view determines the height of the view, and the height of the view should not be specified
     * as wrap content or an explicit dimension.
     * @param aspectRatio The aspect ratio of the image.  height = width * aspectratio
     */
    public void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.requestLayout();
    }

    /**
     * Sets the background drawable for this view to the specified drawable resource ID, unless the
     * decoded bitmap is too large, in which case it is only reported.
     * @param resid The drawable resource ID to set as the background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Pre-check the image size to make sure loading it won't break anything.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
        // A bitmap that cannot be decoded (null) skips the size check and loads anyway. Anything
        // over the 10000000 limit is only logged, and the previous background stays.
        if (bitmap == null || BitmapCompat.getAllocationByteCount(bitmap) <= 10000000) {
            setBackground(AppCompatResources.getDrawable(getContext(), resid));
        } else {
            AnalyticsEvents.PhotoEvents.logImageTooLarge(resid);
        }
    }

    /**
     * Takes effect on the next ACTION_DOWN. A color of 0 is not replaced with a wash color here.
     */
    public void setClickTintColor(final int clickTintColor) {
        this.clickTintColor = clickTintColor;
    }

    /**
     * Sets the tint color (and applies it immediately) for this view.  The tint color will be used
     * as the default color.
     * @param tintColor The tint color to use.
     */
    public void setTintColor(final int tintColor) {
        this.tintColor = tintColor;
        // This color is also the one restored when a touch ends.
        setColorFilter(tintColor);
    }

    public void setTintColorId(final int tintColorId) {
        // Takes a color resource id, not a color value.
        setTintColor(ContextCompat.getColor(getContext(), tintColorId));
    }

    public void setTintOnClick(final boolean tintOnClick) {
        this.tintOnClick = tintOnClick;
    }
}
