/*
 * A RelativeLayout that paints a white speech-bubble background behind its children, with a
 * pointer at the bottom left. initialize sets up a filled, anti-aliased paint with rounded corners
 * and the dp sizes. onSizeChanged rebuilds the outline for the new size, and onDraw fills it; a
 * ViewGroup's onDraw runs before its children are drawn.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hello.hello.helpers.ResourceHelper;

public class SpeechBubbleBackgroundRelativeLayout extends RelativeLayout {

    /**
     * These sizes are static, so every instance shares them, and each new instance writes them
     * again from its own context.
     */
    public static float edgeMargin, arrowHeight, arrowLeftX, arrowTipX, arrowRightX;
    int width, height;
    Paint bubblePaint = new Paint();
    CornerPathEffect cornerEffect;
    Path bubblePath = new Path();

    public SpeechBubbleBackgroundRelativeLayout(Context context) {
        super(context);
        initialize();
    }

    public SpeechBubbleBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SpeechBubbleBackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    private void initialize() {
        bubblePaint = new Paint();
        bubblePath = new Path();
        // Rounds every corner of the outline by 5dp, including the pointer's tip.
        cornerEffect = new CornerPathEffect(ResourceHelper.fromApplication().toDp(5));
        bubblePaint.setARGB(255, 255, 255, 255);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setPathEffect(cornerEffect);

        edgeMargin = ResourceHelper.from(getContext()).toDp(5);
        arrowHeight = ResourceHelper.from(getContext()).toDp(20);
        arrowLeftX = ResourceHelper.from(getContext()).toDp(25);
        arrowTipX = ResourceHelper.from(getContext()).toDp(30);
        arrowRightX = ResourceHelper.from(getContext()).toDp(45);
        // ViewGroups skip onDraw by default, so without this the bubble would not be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(bubblePath, bubblePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        bubblePath.rewind();
        // Traced in dp for a 300x100 view: the box spans (5,5) to (295,80), and the pointer's base
        // runs from x=25 to x=45 at y=80 with its tip at (30,100) on the bottom edge.
        bubblePath.moveTo(edgeMargin, edgeMargin);
        bubblePath.lineTo(edgeMargin, height - arrowHeight);
        bubblePath.lineTo(arrowLeftX, height - arrowHeight);
        bubblePath.lineTo(arrowTipX, height);
        bubblePath.lineTo(arrowRightX, height - arrowHeight);
        bubblePath.lineTo(width - edgeMargin, height - arrowHeight);
        bubblePath.lineTo(width - edgeMargin, edgeMargin);
        bubblePath.close();
    }
}
