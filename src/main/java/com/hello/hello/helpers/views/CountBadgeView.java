package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.FontFace;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HTextView;

import java.util.Arrays;

/**
 * Text view that draws a rounded count bubble to the right of its own centred text, and nothing
 * when the count is zero or less.
 */
public class CountBadgeView extends HTextView {

    // Path describing the badge bubble.
    private Path bubblePath;
    private Paint bubblePaint;
    private float bubbleSize;

    // Text that goes inside the bubble.
    private Paint textPaint;
    private Rect countTextBounds;
    private Rect hostTextBounds;
    private float textSize;

    // The number to display in the bubble.
    private long count = 0;
    private String countText = "";

    // The padding between the right edge of the text and the bubble's border that overlaps it.
    private float horizontalPadding;

    // The margin between the bubble and the text being displayed by the host view.
    private float bubbleMargin;

    // The coordinates to draw the text.
    private float textCenterX = 0;
    private float textCenterY = 0;

    /* Constructor */

    public CountBadgeView(Context context) {
        super(context);
        initPaints();
    }

    /* Private Helpers */

    private void layoutBubble(int width, int height) {
        RectF rectF = new RectF();

        // Right edge of the centred host text. With a 200 px view and 80 px text this is (200 +
        // 80) / 2 = 140. The division is integer, so odd sums drop the half.
        float textToTheRight = (getWidth() + hostTextBounds.width()) / 2;
        // Never narrower than bubbleSize, so one digit gives a circle. Longer text widens it, with
        // horizontalPadding on each side.
        float bubbleWidth = Math.max(bubbleSize, countTextBounds.width() + horizontalPadding * 2);

        // Determine the position of the bubble.
        rectF.right = textToTheRight + (bubbleWidth / 2) + (bubbleSize * 0.4f);
        rectF.right = Math.min(rectF.right, getWidth());
        rectF.left = rectF.right - bubbleWidth;
        // Places the bubble's bottom at the view's vertical centre.
        rectF.top = getHeight() / 2 - bubbleSize;
        rectF.bottom = rectF.top + bubbleSize;

        // Create the bubble path.
        float[] radii = new float[8];
        // A radius of half the height on every corner gives fully rounded ends: a pill shape.
        Arrays.fill(radii, bubbleSize / 2);

        // Rewind and add a new round rectangle curve.
        bubblePath.rewind();
        bubblePath.addRoundRect(rectF, radii, Path.Direction.CCW);
        textCenterX = rectF.centerX();

        // Determine the position of the text.
        textCenterY = rectF.centerY() - countTextBounds.exactCenterY();
    }

    private void initPaints() {
        ResourceHelper resources = ResourceHelper.from(getContext());
        bubbleSize = resources.toDp(14);
        textSize = resources.toDp(10);
        bubbleMargin = resources.toDp(4);
        horizontalPadding = resources.toDp(4);

        // Create and initialize the bubble Paint.
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(ColorRole.ALERT.getColor(getContext()));

        // Create and initialize the text Paint.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontFace.BOOK.getTypeface(this));

        bubblePath = new Path();
        countTextBounds = new Rect();
        hostTextBounds = new Rect();
    }

    private void refresh() {
        layoutBubble(getWidth(), getHeight());
        invalidate();
    }

    /* Overrides */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Don't draw anything unless count is positive.
        if (count <= 0) return;

        // Draw the bubble.
        canvas.drawPath(bubblePath, bubblePaint);

        // Draw the text.
        canvas.drawText(countText, textCenterX, textCenterY, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bubble position depends on the view size, so it is recomputed here.
        layoutBubble(w, h);
    }

    /**
     * Sets the number to display on the "bubble".
     * Values greater than 99 will be displayed as "99+".
     *
     * @param count The count to display in the host view's rounded background.
     */
    public void setCount(long count) {
        this.count = count;
        // Counts of 100 or more show "99+". A negative count keeps its digits but is never drawn.
        this.countText = (count >= 100) ? "99+" : String.valueOf(count);

        // Get the text bounds of the hosting view.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), hostTextBounds);

        // Calculate the text bounds.
        textPaint.getTextBounds(countText, 0, countText.length(), countTextBounds);
        refresh();
    }

    public void setCountTextSize(float dp) {
        ResourceHelper resourceHelper = ResourceHelper.from(getContext());
        textSize = resourceHelper.toDp(dp);
        // The bubble is 4 dp taller than the text, for example 10 → 14, the same as the defaults.
        bubbleSize = resourceHelper.toDp(dp + 4);
        textPaint.setTextSize(textSize);

        // Re-calculate the text bounds.
        textPaint.getTextBounds(countText, 0, countText.length(), countTextBounds);
        refresh();
    }
}
