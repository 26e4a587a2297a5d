/*
 * Custom-draws one integer centered in the view, using a resource color, a 110 size and the black
 * font face, instead of child views. setupPaint runs from every constructor and enables drawing
 * for this ViewGroup. setNumber stores the text and measures its bounds. onDraw uses those bounds
 * to place the baseline, and getBaseline reports that last baseline so parent baseline alignment
 * follows the drawn digits.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.enums.FontFace;
import com.hello.hello.helpers.ResourceHelper;

/**
 * A view that display a number centered in it's container
 */
public class CenteredNumberView extends RelativeLayout {

    private Paint paint;

    private Integer number = null;

    private String numberText;

    private float textCenterX;

    private float textCenterY;

    private Rect textBounds;

    public CenteredNumberView(Context context) {
        super(context);
        setupPaint();
    }

    private void setupPaint() {
        // ViewGroups skip onDraw by default, and without this the number would never be drawn.
        setWillNotDraw(false);

        ResourceHelper r = ResourceHelper.from(getContext());

        // Create the paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(r.resolveColor(R.color.levelUpModalNumberRed));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.toDp(110f));
        paint.setTypeface(FontFace.BLACK.getTypeface(this.getContext()));

        textBounds = new Rect();
    }

    private void setNumberInternal(int number) {
        this.number = number;
        this.numberText = String.valueOf(number);
        // Bounds are measured once per number here, and onDraw reads them on every frame.
        paint.getTextBounds(numberText, 0, numberText.length(), textBounds);
    }

    @Override
    public int getBaseline() {
        // Returns 0 until the first draw, because textCenterY is set only in onDraw.
        return (int)textCenterY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The center is 1/2 the view's size, in the canvas's local coordinates
        textCenterX = getWidth() / 2;
        // exactCenterY is negative for glyphs above the baseline, so adding its absolute value
        // lowers the baseline by half the glyph height. For example, height 300 with bounds from
        // -80 to 0 gives a center of -40 and a baseline of 190, so the glyph middle sits at 150.
        textCenterY = (getHeight() / 2) + (Math.abs(textBounds.exactCenterY()));
        // Before the first setNumber, numberText is null and nothing is drawn.
        if (numberText != null) {
            canvas.drawText(numberText, textCenterX, textCenterY, paint);
        }
    }

    public void setNumber(int number) {
        this.setNumberInternal(number);
        requestLayout();
        invalidate();
    }

    public CenteredNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public CenteredNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }
}
