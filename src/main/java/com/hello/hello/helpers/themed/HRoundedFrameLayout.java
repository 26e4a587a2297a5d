package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

/**
 * A customized version of a FrameLayout that will respect corner radius.
 */
public class HRoundedFrameLayout extends FrameLayout {

    /**
     * Painted by dispatchDraw under the children. 0 means no fill is drawn.
     */
    private int backgroundColor;
    /**
     * 0 turns off the extra 1px outline in dispatchDraw.
     */
    private int legacyOutlineColor;
    private float cornerRadiusTopLeft;
    private float cornerRadiusBottomLeft;
    private float cornerRadiusTopRight;
    private float cornerRadiusBottomRight;
    /**
     * The uniform radius in pixels, or -1 once any single corner has been set. The field starts at
     * 0, so a view built in code counts as uniform until a per-corner setter runs.
     */
    float cornerRadius;
    /**
     * In pixels and never negative. Setters and attribute loading reject or clamp negative values.
     */
    private float borderWidth;
    private int outlineColor;
    private Path path;
    private Paint paint;
    private boolean strokeEnabled = false;
    /**
     * Raw pixels. At -1, or any value of 0 or less, dispatchDraw uses a 15px stroke.
     */
    private int strokerWidth = -1;

    public HRoundedFrameLayout(Context context) {
        super(context);
        // This constructor skips loadAttributes, so every radius starts at 0.
        this.initClipAndBorder();
    }

    /**
     * Apply the corner radius to each corner
     */
    private void applyCornerRadius() {
        // Copies the uniform radius into all four corners, so the clip path and the per-corner
        // getters match it.
        storeCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    /**
     * Retrieves whether or not this layout can use a uniform corner radius.
     *
     * @return Whether or not this layout is able to use the same radius for each individual corner.
     */
    private boolean usesUniformRadius() {
        // When true, clipping is left to the outline set up in initClipAndBorder and dispatchDraw
        // skips clipPath. Below API 21, or after any per-corner setter, the path clip is used.
        return cornerRadius >= 0 && isOutlineSupported(); // cornerRadius >= 0 if a uniform radius was set.
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so size or radius changes need
        // no separate path update.
        this.updatePath(this.getWidth(), this.getHeight());

        // The clip is applied before the background fill, so the fill is rounded as well.
        if (!usesUniformRadius()) {
            // In these cases, use this clip path to show whatever isn't clipped by Android's default.
            canvas.clipPath(this.path);
        }

        // Draw the background color
        if (this.backgroundColor != 0) {
            canvas.drawColor(this.backgroundColor);
        }

        // Draw the children
        super.dispatchDraw(canvas);

        // Draw a border along this view's outline
        this.paint.setColor(this.outlineColor);
        // One paint serves all three border passes, so each pass sets its own color and width
        // before drawing. The borders are drawn after the children, so children never cover them.
        this.paint.setStrokeWidth(this.borderWidth);
        canvas.drawPath(this.path, this.paint);

        // Draw a legacy outline
        if (this.legacyOutlineColor != 0) {
            this.paint.setColor(this.legacyOutlineColor);
            this.paint.setStrokeWidth(1);
            canvas.drawPath(this.path, this.paint);
        }

        // Draw the stroke if it's enabled
        if (strokeEnabled) {
            // The stroke is always white, whatever the outline colors are.
            this.paint.setColor(getResources().getColor(R.color.hWhite));

            // Any width of 0 or less, including the initial -1, falls back to 15px.
            if (strokerWidth > 0) {
                this.paint.setStrokeWidth(strokerWidth);
            }
            else {
                // Use a larger stroker, since we don't have one defined.
                this.paint.setStrokeWidth(15);
            }

            canvas.drawPath(this.path, this.paint);
        }
    }

    /**
     * Retrieves this view's background color.
     *
     * @return This view's background color.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Retrieves this view's corner radius, in a dp value.
     *
     * @return The number of dp this view's corners are rounded by.
     */
    public int getCornerRadius() {
        // If no corner radius was specified, return 0.  Note: -1 indicates an undefined radius.
        return pxToDp(Math.max(0, cornerRadius));
    }

    /**
     * Retrieves this view's bottom left corner radius, in a dp value.  This is the radius that will be applied in
     * only android versions less than 21, or if the corner radius is undefined.
     *
     * @return The number of dp this view's bottom left corner is rounded by.
     */
    public int getCornerRadiusBottomLeft() {
        return pxToDp(cornerRadiusBottomLeft);
    }

    /**
     * Retrieves this view's bottom right corner radius, in a dp value.  This is the radius that will be applied in
     * only android versions less than 21, or if the corner radius is undefined.
     *
     * @return The number of dp this view's bottom right corner is rounded by.
     */
    public int getCornerRadiusBottomRight() {
        return pxToDp(cornerRadiusBottomRight);
    }

    /**
     * Retrieves this view's top left corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @return The number of dp this view's top left corner is rounded by.
     */
    public int getCornerRadiusTopLeft() {
        return pxToDp(cornerRadiusTopLeft);
    }

    /**
     * Retrieves this view's top right corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @return The number of dp this view's top right corner is rounded by.
     */
    public int getCornerRadiusTopRight() {
        return pxToDp(cornerRadiusTopRight);
    }

    /**
     * Retrieves this view's legacy outline color.  If a non-zero color value is set, it will be painted
     * around the perimeter of this view as a secondary border.
     *
     * @return This view's legacy outline color.
     */
    public int getLegacyOutlineColor() {
        return legacyOutlineColor;
    }

    /**
     * Retrieves this view's outline color.
     *
     * @return This view's outline color.
     */
    public int getOutlineColor() {
        return outlineColor;
    }

    /**
     * Retrieves this view's outline width.
     *
     * @return This view's outline width.
     */
    public int getOutlineWidth() {
        // Truncates to whole dp, so a border thinner than 1dp reports 0.
        return pxToDp(borderWidth);
    }

    public int getStrokerWidth() {
        return strokerWidth;
    }

    @Override
    public void requestLayout() {
        // On API 21 and later this also asks for the outline to be recomputed, so a layout change
        // updates the outline clip.
        super.requestLayout();

        if (isOutlineSupported()) {
            this.invalidateOutline();
        }
    }

    /**
     * Sets the background color of this {@link HRoundedFrameLayout}.  This will override the {@link View#getBackground()}
     * value, and instead paint the area using this color.
     *
     * @param backgroundColor The color to set the background to.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stored. dispatchDraw paints it, and the View's own background drawable is left as
        // it is. A value of 0 means no fill.
        this.backgroundColor = backgroundColor;
    }

    /**
     * Updates the border width.
     *
     * @param borderWidth The new border width.
     */
    public void setBorderWidth(float borderWidth) {
        // A negative width is ignored and the previous width is kept.
        if (borderWidth >= 0) {
            this.borderWidth = borderWidth;
        }
    }

    /**
     * Sets this view's corner radius.
     *
     * @param cornerRadius The number of dp to round this view's corners by.
     */
    public void setCornerRadius(int cornerRadius) {
        // dpToPx returns a float, so this calls the pixel overload rather than itself. The same
        // applies to the other int setters below.
        this.setCornerRadius(dpToPx(cornerRadius));
    }

    /**
     * Sets this view's bottom left corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusBottomLeft The number of dp the bottom left corner should be rounded by.
     */
    public void setCornerRadiusBottomLeft(int cornerRadiusBottomLeft) {
        this.setCornerRadiusBottomLeft(dpToPx(cornerRadiusBottomLeft));
    }

    /**
     * Sets this view's bottom right corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusBottomRight The number of dp the bottom right corner should be rounded by.
     */
    public void setCornerRadiusBottomRight(int cornerRadiusBottomRight) {
        this.setCornerRadiusBottomRight(dpToPx(cornerRadiusBottomRight));
    }


    /**
     * Sets this view's top left corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusTopLeft The number of dp the top left corner should be rounded by.
     */
    public void setCornerRadiusTopLeft(int cornerRadiusTopLeft) {
        this.setCornerRadiusTopLeft(dpToPx(cornerRadiusTopLeft));
    }

    /**
     * Sets this view's top right corner radius, in a dp value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusTopRight The number of dp the top right corner should be rounded by.
     */
    public void setCornerRadiusTopRight(int cornerRadiusTopRight) {
        this.setCornerRadiusTopRight(dpToPx(cornerRadiusTopRight));
    }

    /**
     * Sets the color that will be painted as a secondary outline.
     *
     * @param legacyOutlineColor The new color for the secondary outline.
     */
    public void setLegacyOutlineColor(int legacyOutlineColor) {
        this.legacyOutlineColor = legacyOutlineColor;
    }

    /**
     * Updates the outline color.
     *
     * @param outlineColor The new outline color.
     */
    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    /**
     * Sets the outline width.
     *
     * @param outlineWidth The width of the outline to display on this view.
     */
    public void setOutlineWidth(int outlineWidth) {
        // Converts dp to pixels. Negative input is then ignored by setBorderWidth.
        this.setBorderWidth(dpToPx(outlineWidth));
    }

    public void setStrokerWidth(int strokerWidth) {
        // Stored as pixels with no dp conversion, unlike the other width setters.
        this.strokerWidth = strokerWidth;
    }

    /**
     * Initializes all necessary members.
     */
    private void initClipAndBorder() {
        // Initialize the path
        this.path = new Path();
        // Initialize the painter
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE style makes drawPath draw only the border line, not a filled shape.
        this.paint.setStyle(Paint.Style.STROKE);

        // On API 21 and later the view clips to its outline. Below that, dispatchDraw clips with
        // the path instead.
        if (isOutlineSupported()) {
            this.setOutlineProvider(new RoundedOutlineProvider(this));
            this.setClipToOutline(true);
        }
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    // ========================================= Helper Methods =====================================

    /**
     * Applies all the radii to each corner of this layout.
     *
     * @param cornerRadius The radius to apply to every corner, in pixels.
     */
    public void setCornerRadius(float cornerRadius) {
        // A negative radius is ignored, and the previous uniform and per-corner radii stay as they
        // were.
        if (cornerRadius >= 0) {
            this.cornerRadius = cornerRadius;
            this.applyCornerRadius();
        }
    }

    /**
     * Sets this view's bottom left corner radius, in a pixel value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusBottomLeft The number of pixels the bottom left corner should be rounded by.
     */
    public void setCornerRadiusBottomLeft(float cornerRadiusBottomLeft) {
        if (cornerRadiusBottomLeft >= 0) {
            this.cornerRadiusBottomLeft = cornerRadiusBottomLeft;
            // Setting -1 marks the radius as non-uniform, so getCornerRadius reports 0 and
            // dispatchDraw clips with the path.
            this.cornerRadius = -1;
        }
    }

    /**
     * Sets this view's bottom right corner radius, in a pixel value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusBottomRight The number of pixels the bottom right corner should be rounded by.
     */
    public void setCornerRadiusBottomRight(float cornerRadiusBottomRight) {
        if (cornerRadiusBottomRight >= 0) {
            this.cornerRadiusBottomRight = cornerRadiusBottomRight;
            this.cornerRadius = -1;
        }
    }

    /**
     * Sets this view's top left corner radius, in a pixel value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusTopLeft The number of pixels the top left corner should be rounded by.
     */
    public void setCornerRadiusTopLeft(float cornerRadiusTopLeft) {
        if (cornerRadiusTopLeft >= 0) {
            this.cornerRadiusTopLeft = cornerRadiusTopLeft;
            // Uniform corner radius no longer applies, since we're adjusting individual radii.
            this.cornerRadius = -1;
        }
    }

    /**
     * Sets this view's top right corner radius, in a pixel value.  This is the radius that will be applied in only
     * android versions less than 21, or if the corner radius is undefined.
     *
     * @param cornerRadiusTopRight The number of pixels the top right corner should be rounded by.
     */
    public void setCornerRadiusTopRight(float cornerRadiusTopRight) {
        if (cornerRadiusTopRight >= 0) {
            this.cornerRadiusTopRight = cornerRadiusTopRight;
            this.cornerRadius = -1;
        }
    }

    /**
     * Looks at the set attributes and applies the values.
     *
     * @param context         The current context.
     * @param attributeSet    The set of attributes provided.
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        // Load the attributes, if they were set.
        if (attributeSet != null) {
            // Load all of the attribute-set specific values
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.HRoundedFrameLayout);

            // Load the background color.
            this.backgroundColor = resolveThemeColor(attributes.getInt(0, 0), context);

            // Load the outline color.
            this.outlineColor = resolveThemeColor(attributes.getInt(7, 0), context);

            // Load any legacy outline color
            this.legacyOutlineColor = resolveThemeColor(attributes.getInt(6, 0), context);

            // Load the border width.
            this.borderWidth = Math.max(0, attributes.getDimension(8, 0));

            // Load the radius that should be applied to each corner, in px.
            this.cornerRadius = attributes.getDimension(1, -1);
            // The -1 default means no uniform radius attribute was given. Only then are the
            // per-corner attributes read, so a uniform radius overrides them.
            if (cornerRadius >= 0) {
                this.applyCornerRadius();
            }
            else {
                // Load each corner individually
                this.cornerRadiusTopLeft = attributes.getDimension(4, 0);
                this.cornerRadiusTopRight = attributes.getDimension(5, 0);
                this.cornerRadiusBottomRight = attributes.getDimension(3, 0);
                this.cornerRadiusBottomLeft = attributes.getDimension(2, 0);
            }

            // Clean up
            attributes.recycle();
        }
    }

    /**
     * Constructor to initialize from the XML.
     *
     * @param context      The current context.
     * @param attributeSet The set of attributes to apply.
     */
    public HRoundedFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes load before initClipAndBorder, so the radii and colors are in place before the
        // outline provider is attached.
        this.loadAttributes(context, attributeSet);
        this.initClipAndBorder();
    }

    /**
     * Constructor for programmatically initialization.
     *
     * @param context      The current context.
     * @param attributeSet The set of attributes to apply.
     * @param defStyle     The default style to apply to the attributes.
     */
    public HRoundedFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.loadAttributes(context, attributeSet);
        this.initClipAndBorder();
    }

    /**
     * Gets whether or not Outline related functionality is supported on this User's device.
     *
     * @return True if this device supports Outline related functionality.
     */
    boolean isOutlineSupported() {
        // API 21 is where View outlines and setClipToOutline became available.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Updates the path used to clip and outline this layout, using the radius of each corner.
     *
     * @param width  The updated width.
     * @param height The updated height.
     */
    private void updatePath(int width, int height) {
        // Update the path rectangle
        this.path.rewind();
        RectF rect = new RectF(0, 0, width, height);
        // Two values, x then y, for each corner, clockwise from the top left, which is the order
        // Path.addRoundRect expects.
        float[] radii = new float[]{cornerRadiusTopLeft, cornerRadiusTopLeft, cornerRadiusTopRight,
                cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomRight,
                cornerRadiusBottomLeft, cornerRadiusBottomLeft};

        this.path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    /**
     * Applies the radii to each corner of this layout.
     *
     * @param cornerRadiusTopLeft The radius to apply to the top left corner, in dp.
     * @param cornerRadiusTopRight The radius to apply to the top right corner, in dp.
     * @param cornerRadiusBottomRight The radius to apply to the bottom right corner, in dp.
     * @param cornerRadiusBottomLeft The radius to apply to the bottom left corner, in dp.
     */
    public void setCornerRadii(int cornerRadiusTopLeft, int cornerRadiusTopRight, int cornerRadiusBottomRight,
                              int cornerRadiusBottomLeft) {
        // Like the per-corner setters, this marks the radius as non-uniform, so dispatchDraw clips
        // with the path.
        this.storeCornerRadii(this.dpToPx(cornerRadiusTopLeft), this.dpToPx(cornerRadiusTopRight),
                this.dpToPx(cornerRadiusBottomRight), this.dpToPx(cornerRadiusBottomLeft));
        this.cornerRadius = -1;
    }

    /**
     * Applies all the radii to each individual corner.
     *
     * @param cornerRadiusTopLeft The radius to apply to the top left corner, in pixels.
     * @param cornerRadiusTopRight The radius to apply to the top right corner, in pixels.
     * @param cornerRadiusBottomRight The radius to apply to the bottom right corner, in pixels.
     * @param cornerRadiusBottomLeft The radius to apply to the bottom left corner, in pixels.
     */
    private void storeCornerRadii(float cornerRadiusTopLeft, float cornerRadiusTopRight, float cornerRadiusBottomRight,
                                 float cornerRadiusBottomLeft) {
        // Ensure each is a valid value first
        if (!(cornerRadiusTopLeft < 0) && !(cornerRadiusTopRight < 0) && !(cornerRadiusBottomRight < 0) &&
                !(cornerRadiusBottomLeft < 0)) {
            // All or nothing. If any one radius is negative, none of the four is stored.
            this.cornerRadiusTopLeft = cornerRadiusTopLeft;
            this.cornerRadiusTopRight = cornerRadiusTopRight;
            this.cornerRadiusBottomRight = cornerRadiusBottomRight;
            this.cornerRadiusBottomLeft = cornerRadiusBottomLeft;
        }
    }

    /**
     * Finds the right theme color based on the attribute set for this layout.
     *
     * @param colorId The id that references the color we want.
     * @param context The current context.
     * @return The resolved color, or 0 if the id matches no color.
     */
    private int resolveThemeColor(int colorId, Context context) {
        int color = 0;

        // Id 4 has no case here, so like any unknown id it gives 0, and that color is not visibly
        // drawn.
        switch (colorId) {
            case 1:
                color = ColorRole.BACKGROUND.getColor(context);
                break;
            case 2:
                color = ColorRole.PRIMARY.getColor(context);
                break;
            case 3:
                color = ColorRole.SECONDARY.getColor(context);
                break;
            case 5:
                color = ColorRole.INPUT_BACKGROUND.getColor(context);
                break;
            case 6:
                color = ColorRole.VIEW_BACKGROUND.getColor(context);
                break;
            case 7:
                color = ColorRole.TAB_BAR.getColor(context);
                break;
            case 8:
                color = ColorRole.DIVIDER.getColor(context);
                break;
            case 9:
                color = ColorRole.OUTLINE.getColor(context);
                break;
            case 10:
                color = ColorRole.ACCENT.getColor(context);
                break;
            case 11:
                color = ColorRole.ALERT.getColor(context);
                break;
            case 12:
                color = ColorRole.DISABLED.getColor(context);
                break;
            case 13:
                color = ColorRole.TITLE_TEXT.getColor(context);
                break;
            case 14:
                color = ColorRole.INVERSE_TITLE_TEXT.getColor(context);
                break;
            case 15:
                color = ColorRole.VIEW_TEXT.getColor(context);
                break;
            case 16:
                color = ColorRole.INVERSE_VIEW_TEXT.getColor(context);
                break;
            case 17:
                color = ColorRole.SUBTLE_TEXT.getColor(context);
                break;
            case 18:
                color = ColorRole.INVERSE_SUBTLE_TEXT.getColor(context);
                break;
            case 19:
                color = ColorRole.HINT_TEXT.getColor(context);
                break;
            case 20:
                color = ColorRole.INVERSE_HINT_TEXT.getColor(context);
                break;
            case 21:
                color = ColorRole.REG_PURPLE.getColor(context);
                break;
        }

        return color;
    }


    /**
     * Converts the input DP value to pixels.
     *
     * @param dpToConvert The DP value to convert to pixels.
     * @return The pixel numeric value for dpToConvert.
     */
    private float dpToPx(int dpToConvert) {
        // For example, 8dp at density 2.75 gives 22.0px. The result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpToConvert, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Converts the input pixel value to DP.
     *
     * @param pxToConvert The pixel representation to convert.
     * @return The DP numeric value for pxToConvert.
     */
    private int pxToDp(float pxToConvert) {
        // Truncates toward zero. For example, 15px at density 2.0 gives 7dp, so values read back
        // through the dp getters can be smaller than the pixels stored.
        return (int) (pxToConvert / getContext().getResources().getDisplayMetrics().density);
    }

}
