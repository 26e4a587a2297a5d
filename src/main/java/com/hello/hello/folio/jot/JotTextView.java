/*
 * Places a jot's text block inside this view. The block is either centred horizontally and aligned
 * top, middle or bottom, or placed freely with fractional x and y positions. onMeasure scales text
 * size and block width to this view's width. onLayout then positions the measured text directly,
 * using the alignment and fractions stored by setTextAndPosition. After reset the alignment is
 * null, and onLayout leaves the text at the top-left corner.
 */
package com.hello.hello.folio.jot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ContentAlignment;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RJot;

public class JotTextView extends FrameLayout {

    private ContentAlignment verticalAlignment;
    /**
     * Fractions of this view's width and height, where 0.5 is the centre. They are used only when
     * verticalAlignment is FREE.
     */
    private double xPosition;
    private double yPosition;
    private HTextView textView;

    public JotTextView(Context context) {
        super(context);
        initView();
    }

    public JotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JotTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jot_text_view, this);
        textView = (HTextView) findViewById(R.id.jot_text_view_text);
    }

    /**
     * Clears the text and the placement state. The next onLayout then puts the empty text at 0,0.
     */
    public void reset() {
        textView.setText("");
        verticalAlignment = null;
        xPosition = 0;
        yPosition = 0;
    }

    /**
     * Expects verticalAlignment to be set already. The sizes are read from the current layout, so
     * before the first layout both are 0 and free margins come out 0. In the free case, width 400
     * and xPosition 0.75 give leftMargin 400 × 0.25 = 100.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        double viewWidth = getWidth();
        double viewHeight = getHeight();

        if (verticalAlignment != ContentAlignment.FREE) {
            params.leftMargin = 0;
            params.topMargin = 0;
            params.gravity = verticalAlignment.getGravity() | Gravity.CENTER_HORIZONTAL;
        } else {
            params.leftMargin = (int) (viewWidth * (xPosition - 0.5));
            params.topMargin = (int) (viewHeight * (yPosition - 0.5));
            params.gravity = Gravity.CENTER;
        }
        this.textView.setLayoutParams(params);
    }

    /**
     * Null text becomes empty and surrounding whitespace is trimmed before display. The placement
     * values are stored for onLayout.
     */
    public void setTextAndPosition(String text, int textColor, ContentAlignment verticalAlignment, double xPosition, double yPosition) {
        if (text == null) {
            text = "";
        }
        text = text.trim();

        if (this.textView != null) {
            this.textView.setText(text);
            this.textView.setTextColor(textColor);
        }

        this.verticalAlignment = verticalAlignment;
        this.xPosition = xPosition;
        this.yPosition = yPosition;

        applyLayoutParams();
    }

    /**
     * In aligned modes the text is centred horizontally. MIDDLE centres it vertically and BOTTOM
     * puts it flush with the bottom edge. Any other value keeps y at 0. For example, height 400
     * and text height 100 give y 150 for MIDDLE and 300 for BOTTOM. In free mode the text's centre
     * sits at (width × x, height × y). With width 400, x 0.25 and text width 240, the left edge is
     * 100 − 120 = −20, so text can extend past the edges.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        int xCoord = 0;
        int yCoord = 0;

        double viewWidth = width;
        double viewHeight = height;

        if (verticalAlignment != null) {
            if (verticalAlignment != ContentAlignment.FREE) {
                // Horizontal alignment
                int marginX = (int) (viewWidth - textView.getMeasuredWidth()) / 2;
                xCoord = marginX;


                int marginY = 0;
                switch (verticalAlignment) {
                    case MIDDLE:
                        marginY = (int) (viewHeight - textView.getMeasuredHeight()) / 2;
                        break;
                    case BOTTOM:
                        marginY = (int) (viewHeight - textView.getMeasuredHeight());
                        break;
                    default:
                        break;
                }
                yCoord = marginY;
                textView.setGravity(verticalAlignment.getGravity() | Gravity.CENTER_HORIZONTAL);

            } else {
                // Free form alignment
                xCoord = (int) (viewWidth * xPosition) - (textView.getMeasuredWidth() / 2);
                yCoord = (int) (viewHeight * yPosition) - (textView.getMeasuredHeight() / 2);
                textView.setGravity(Gravity.CENTER);
            }
        }

        int viewX = xCoord;
        int viewY = yCoord;
        int viewW = viewX + textView.getMeasuredWidth();
        int viewH = viewY + textView.getMeasuredHeight();

        textView.layout(viewX, viewY, viewW, viewH);
    }

    /**
     * Text size and text width are set as fixed fractions of this view's measured width. For
     * example, a width of 608 gives a text size of 34 px and a block width of 370. The height is
     * unspecified, so the block grows as tall as its wrapped lines need.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text size and text width are fixed fractions of this view's width
        float width = getMeasuredWidth();

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05592105263157895f * width);
        int widthSpec = MeasureSpec.makeMeasureSpec((int) (0.60855263157894736842f * width), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
    }

    /**
     * Jots for which the Realm isValid check is false are skipped, which leaves any earlier text
     * in place.
     */
    public void setViewData(RJot jot) {
        if (jot.isValid()) {
            setTextAndPosition(jot.getText(), jot.getTextColor(), RJot.getVerticalTextAlignment(jot), jot.getXPosition(), jot.getYPosition());
        }
    }
}
