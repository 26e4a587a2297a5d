package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.FontFace;
import com.hello.hello.helpers.ResourceHelper;

import java.util.Arrays;

/**
 * Draws the count as text over a pill-shaped background.
 */
public class CountView extends View {

    /** The paint used to draw the bubble background */
    private Paint backgroundPaint;

    private Paint textPaint;

    /** The count to draw */
    private int count = 0;

    private String countText = "";

    /** Cached path used to draw the buble background */
    private Path bubblePath;

    /** The height of the bubble */
    private float bubbleHeight;

    /** The size of the text */
    private float textSize;

    /** The padding from the sides of the bubble to the text */
    private float padding;

    /** The text bounds */
    private Rect textBounds;

    /** The center of the text */
    private float textX = 0f;
    private float textY = 0f;

    public CountView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // Resolve values
        ResourceHelper r = ResourceHelper.from(getContext());
        // The bubble height is also its minimum width, so a single digit gives a circle.
        bubbleHeight = r.toDp(18f);
        textSize = r.toSp(10f);
        padding = r.toDp(3f);

        // Create the paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ColorRole.ALERT.getColor(getContext()));

        // Set up the default text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontFace.BOOK.getTypeface(this));

        bubblePath = new Path();
        textBounds = new Rect();

        // Measures the initial text and builds the path. Nothing is drawn until the count is
        // positive.
        setCount(0);
    }

    private void relayout() {
        buildBubblePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A count of zero or below hides the bubble and the text.
        if (count > 0) {
            // Draw the background bubble
            canvas.drawPath(bubblePath, backgroundPaint);

            // Draw the text
            canvas.drawText(countText, textX, textY, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuild the bubble path for drawing
        buildBubblePath(w, h);
    }

    public void setCount(int count) {
        this.count = count;
        this.countText = String.valueOf(count);
        // Counts of 100 and up show "99+", and negative counts show "0" even though they are not
        // drawn.
        this.countText = count >= 100 ? "99+" : countText;
        this.countText = count < 0 ? "0" : countText;

        textPaint.getTextBounds(countText, 0, countText.length(), textBounds);
        relayout();
    }

    public void setText(String text) {
        // The count is forced to 1 only so onDraw shows the custom text.
        this.count = 1;
        this.countText = text;
        textPaint.getTextBounds(countText, 0, countText.length(), textBounds);
        relayout();
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Updates the bubble path shape, and adjusts the bubble size to match the new dimensions
     *
     * @param w The new width
     * @param h The new height
     */
    private void buildBubblePath(int w, int h) {
        RectF bubble = new RectF();

        // The width is the text width plus padding on both sides, never less than the height, e.g.
        // 20 px of text with 3 px padding gives 26.
        float bubbleWidth = Math.max(bubbleHeight, textBounds.width() + (padding * 2));

        bubble.top = 0;
        bubble.bottom = bubble.top + bubbleHeight;
        // The bubble starts at the horizontal center when it fits, otherwise it is pushed left to
        // end at the right edge, e.g. w 40 and width 18 give 20 to 38.
        bubble.right = Math.min(w, w / 2f + bubbleWidth);
        bubble.left = bubble.right - bubbleWidth;

        float bubbleRadius = bubbleHeight / 2f;
        float[] bubbleRadii = new float[8];
        // Every corner radius is half the height, which rounds the ends into a pill.
        Arrays.fill(bubbleRadii, bubbleRadius);

        // rewind clears the old shape while keeping the path's storage for reuse.
        bubblePath.rewind();
        bubblePath.addRoundRect(bubble, bubbleRadii, Path.Direction.CCW);

        textX = bubble.centerX();
        // exactCenterY is negative for text above the baseline, so subtracting it centers the
        // glyphs vertically in the bubble.
        textY = bubble.centerY() - textBounds.exactCenterY();
    }
}
