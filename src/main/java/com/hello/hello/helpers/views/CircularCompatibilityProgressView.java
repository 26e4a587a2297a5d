/*
 * Draws a stroked arc that fills clockwise from the top of the view in proportion to a percentage.
 * onLayout fits the arc bounds inside the view, and setProgress sets the color, stroke width and
 * sweep, then redraws. The arc starts empty with a sweep of 0.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.helpers.ResourceHelper;

public class CircularCompatibilityProgressView extends View {

    /** The paint used to draw the progress view **/
    private Paint paint;

    /** Rectangle used to define the bounds of the arc **/
    private RectF arcBounds;

    /** The angle for the progress arc **/
    private float sweepAngle;

    public CircularCompatibilityProgressView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ResourceHelper.from(getContext()).toDp(2f));
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);

        sweepAngle = 0.0f;
        arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 degrees is 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A stroke is centered on its path, so insetting by half the width keeps the stroke inside
        // the view.
        float outerMargin = paint.getStrokeWidth()/2f;
        arcBounds.set(outerMargin, outerMargin, (right - left) - outerMargin, (bottom - top) - outerMargin);
    }

    public CircularCompatibilityProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CircularCompatibilityProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void setProgress(int percent, int color, float lineThickness) {
        paint.setColor(color);
        // lineThickness is taken in dp and converted here.
        paint.setStrokeWidth(ResourceHelper.from(getContext()).toDp(lineThickness));
        // For example, 75 percent gives 0.75 * 360 = 270 degrees.
        sweepAngle = (float)percent/100f*360f;
        invalidate();
    }
}
