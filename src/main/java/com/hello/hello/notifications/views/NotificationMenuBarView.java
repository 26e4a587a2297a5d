/*
 * Draws a menu icon with an optional count badge: a rounded pill in the alert color holding the
 * count, shown only when the count is positive. setCount formats and measures the text, then
 * updateLayout recomputes the icon bounds, the pill path and the text position through
 * layoutBackground and invalidates; setIconResId takes the same path, while onSizeChanged calls
 * layoutBackground directly. The shouldInsetIcon flag cuts the vertical icon inset to a third,
 * which enlarges the icon. setBadgeState and the network flag choose it, but notification-view
 * mode always uses the normal inset.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.FontFace;
import com.hello.hello.helpers.ResourceHelper;

public class NotificationMenuBarView extends View {

    /**
     * Set only by setNotificationView. It is still false when initialize runs.
     */
    private boolean isNotificationView = false;

    private Paint backgroundPaint;
    private Drawable icon;

    private Paint textPaint;
    private String countText;
    private float textX, textY;

    private float iconInset;

    private float barHeight;
    private float horizontalPadding;
    private Path backgroundPath;

    private float textSize;
    private int count = 0;

    private Rect textBounds;
    private Rect iconBounds;


    public NotificationMenuBarView(Context context) {
        super(context);
        initialize();
    }

    public NotificationMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NotificationMenuBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        ResourceHelper res = ResourceHelper.from(getContext());

        countText = "";
        textX = 0;
        textY = 0;

        iconInset = res.toDp(9);

        barHeight = res.toDp(18);
        textSize = res.toSp(10);
        horizontalPadding = res.toDp(3);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ColorRole.ALERT.getColor(getContext()));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontFace.BOOK.getTypeface(this));

        backgroundPath = new Path();

        textBounds = new Rect();
        iconBounds = new Rect();

        // Gives countText, textBounds and the paths valid values before the first draw. Width and
        // height are still 0 here, and onSizeChanged lays out again later.
        setCount(0, isNotificationView,false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon != null) {
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }

        // A count of zero or less hides the pill and text, leaving only the icon.
        if (this.count > 0) {
            canvas.drawPath(backgroundPath, backgroundPaint);
            canvas.drawText(countText, textX, textY, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isNotificationView) {
            layoutBackground(w, h, false);
        } else {
            layoutBackground(w, h, false);
        }
    }

    /**
     * Overloads View.setAlpha(float) with an int from 0 to 255 that fades only the icon. Values
     * outside that range are ignored, and the badge keeps full opacity.
     */
    public void setAlpha(int value) {
        if (value >= 0 && value <= 255) {
            if (this.icon != null)
                this.icon.setAlpha(value);
        }
    }

    public void setIconResId(int resId) {
        // mutate gives this view its own drawable state, so setAlpha does not fade other users of
        // the same resource. Layout is redone because the icon's aspect ratio feeds into its
        // bounds.
        this.icon = ResourceHelper.from(getContext()).getTintedDrawable(resId).mutate();
        updateLayout(isNotificationView,false);
    }

    /**
     * Whether this menu item is part of the new notification view.
     */
    public void setNotificationView(boolean isNotificationView) {
        this.isNotificationView = isNotificationView;
    }

    /**
     * The displayed text is capped: 7 shows "7", 150 shows "99+", and -3 shows "0" because the
     * negative check runs last. The raw count still controls whether the badge is drawn.
     */
    public void setCount(int count, boolean isNotificationView,boolean isNetworkView) {
        this.count = count;
        this.countText = String.valueOf(count);
        this.countText = (count >= 100) ? "99+" : countText;
        this.countText = (count < 0) ? "0" : countText;

        // The measured text bounds set the pill width and the vertical centering in
        // layoutBackground.
        textPaint.getTextBounds(countText, 0, countText.length(), textBounds);

        updateLayout(isNotificationView,isNetworkView);
    }

    private void updateLayout(Boolean isNotificationView,Boolean isNetworkView) {
        // In the notification view, the network flag is ignored and the icon keeps its normal inset.
        if (isNotificationView) {
            layoutBackground(getWidth(), getHeight(), false);
        } else {
            layoutBackground(getWidth(), getHeight(), isNetworkView);
        }
        invalidate();
    }
    
    /**
     * The current item, or animateInset, gets the enlarged icon (inset to a third). Any other
     * state goes back to the normal inset with no network flag.
     */
    public void setBadgeState(boolean animateInset, boolean isCurrentItem){
        if(isCurrentItem) {
            this.layoutBackground(getWidth(), getHeight(), true);
            invalidate();
        }
        else if(animateInset){
            this.layoutBackground(getWidth(), getHeight(), true);
            invalidate();
        }
        else {
            updateLayout(false,false);
        }
    }

    private void layoutBackground(int w, int h, boolean shouldInsetIcon) {
        // Width divided by height of the icon, or 1 when no icon is set, so the bounds keep the
        // icon's proportions.
        float iconAspectRatio = (icon != null) ? (float) icon.getIntrinsicWidth() / (float) icon.getIntrinsicHeight() : 1;
        float iconVerticalInset = (shouldInsetIcon) ? iconInset/3 : iconInset;
        // Total horizontal space left beside the icon. For example, w=h=150 and iconInset=27 give
        // an icon 96 tall, 54 spare and 27 on each side. With shouldInsetIcon the vertical inset
        // is 9, the icon is 132 tall, and each side gets 9.
        float iconHorizontalInset = w - (iconAspectRatio * (h - 2 * iconVerticalInset));

        // Update the icon bounds
        {
            int horizontalInset = (int) iconHorizontalInset / 2;
            int verticalInset = (int) iconVerticalInset;
            iconBounds.set(horizontalInset, verticalInset, w - horizontalInset, h - verticalInset);
        }

        RectF backgroundRect = new RectF();
        // Update the background bounds
        {
            // The pill is at least barHeight wide, so one digit sits in a circle. For example,
            // barHeight 54, text 20 wide and padding 9 give 38, raised to 54.
            float width = Math.max(barHeight, textBounds.width() + 2 * horizontalPadding);

            backgroundRect.top = 0;
            backgroundRect.bottom = backgroundRect.top + barHeight;
            // The pill's left edge starts at the view's center unless that would push it past the
            // right edge. Then it slides left: with w=150 and width 54, right=129 and left=75.
            backgroundRect.right = Math.min(w, (w / 2f) + width);
            backgroundRect.left = backgroundRect.right - width;
        }

        // A radius of half the bar height on every corner makes both ends fully round.
        float radius = barHeight / 2;
        float[] radii = new float[] {
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };
        backgroundPath.rewind();
        backgroundPath.addRoundRect(backgroundRect, radii, Path.Direction.CCW);

        // Update the text position
        textX = backgroundRect.centerX();
        // exactCenterY of the text bounds is negative above the baseline. Subtracting it from the
        // pill's center puts the glyphs' middle on the pill's middle.
        textY = backgroundRect.centerY() - textBounds.exactCenterY();
    }
}
