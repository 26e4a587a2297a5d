/*
 * Draws a karma milestone toast: a rounded outer bar with a drop shadow, an inner bar in the
 * milestone color filled to a percent, an icon at the left edge and a centered count text.
 * setViewData sets the color, icon, percent and text, then rebuilds the geometry. onSizeChanged
 * also rebuilds it, and onDraw only paints the cached paths and positions. setViewData has to be
 * called before the first draw, because onDraw needs icon and countText.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hello.hello.R;
import com.hello.hello.enums.KarmaMilestone;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.MilestoneProgressInfo;

/**
 * The karma progress bar has the following components:
 *  - An outer bar
 *  - An inner bar that represents the current fill state
 *  - some text representing the count (ei 1/30)
 *  - and an icon to the left representing the type of karma given
 */
public class MilestoneProgressToastView extends View {

    private Paint bitmapPaint;
    private Paint shadowPaint;
    private Paint textPaint;

    private Paint outerBarPaint;
    private Path outerBarPath;
    private float outerBarWidth;

    private Paint innerBarPaint;
    private Path innerBarPath;
    private float innerBarWidth;

    private float percent;
    private float textSize;

    private Drawable icon;
    private float textX, textY;

    private String countText;

    private float leftCenterX, rightCenterX;
    private int centerY;

    public MilestoneProgressToastView(Context context) {
        super(context);
        initialize();
    }

    public MilestoneProgressToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MilestoneProgressToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        ResourceHelper res = ResourceHelper.from(getContext());

        // An outer bar 17dp thick around a 15dp inner bar leaves a 1dp rim above and below the
        // fill.
        innerBarWidth = res.toDp(15);
        outerBarWidth = res.toDp(17);
        textSize = res.toSp(14);

        // Shadow layers on shapes other than text are drawn only in software on many Android
        // versions, so a software layer lets shadowPaint show its shadow.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        outerBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.milestoneBarBackground));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.milestoneBarBackground));
        // Shadow with a 4dp blur radius, offset 2dp right and 2dp down, in the count text color.
        shadowPaint.setShadowLayer(res.toDp(4), res.toDp(2), res.toDp(2), ContextCompat.getColor(getContext(), R.color.milestoneBarCountText));

        innerBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only a starting color: setViewData replaces it with the milestone's color.
        innerBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.milestoneBarBackground));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.milestoneBarCountText));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        outerBarPath = new Path();
        innerBarPath = new Path();

        percent = 0;
    }

    private void updateLayout() {
        layoutPaths(getWidth(), getHeight());
        invalidate();
    }

    private void setColor(int color) {
        innerBarPaint.setColor(color);
    }

    private void setPercent(float percent) {
        this.percent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow is painted first, so the outer bar drawn next covers everything except the
        // offset edge. The circle at rightCenterX rounds the bar's right end.
        canvas.drawCircle(rightCenterX, centerY, outerBarWidth / 2f, shadowPaint);
        canvas.drawPath(outerBarPath, shadowPaint);

        // Draw the outer bar
        canvas.drawCircle(rightCenterX, centerY, outerBarWidth / 2f, outerBarPaint);
        canvas.drawPath(outerBarPath, outerBarPaint);

        // Draw the inner bar
        canvas.drawCircle(leftCenterX, centerY, innerBarWidth / 2f, innerBarPaint);
        canvas.drawPath(innerBarPath, innerBarPaint);

        // Draw the icon
        icon.setBounds(0, 0, canvas.getHeight(), canvas.getHeight());
        icon.draw(canvas);

        canvas.drawText(countText, textX, textY, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPaths(w, h);
    }

    /**
     * Set the view data and refresh the layout.
     */
    public void setViewData(MilestoneProgressInfo milestoneProgressInfo) {
        KarmaMilestone milestone = milestoneProgressInfo.getActivityType();
        setColor(ContextCompat.getColor(getContext(), milestone.getColor()));
            icon = ResourceHelper.from(getContext()).getDrawable(milestone.getIconImageId());
        setPercent(MilestoneProgressInfo.getKarmaViewPercent(milestoneProgressInfo));

        // The count shown is one past the current count, capped at the maximum. For example,
        // current 28 of 30 gives "29/30", while 29 or 30 of 30 both give "30/30".
        long currentCount = milestoneProgressInfo.getCurrentCount() + 1;
        currentCount = currentCount > milestoneProgressInfo.getMaxCount()
                ? milestoneProgressInfo.getMaxCount()
                : currentCount;
        countText = currentCount+"/"+milestoneProgressInfo.getMaxCount();
        updateLayout();
    }

    private void layoutPaths(int w, int h) {
        // The bar runs from h/2 to w - h/2, so the fill can travel w - h pixels. For example,
        // w=300, h=40 and percent=0.5 give 130, which puts leftCenterX at 20+130=150.
        float innerBarLeftAmount = (w - h) * percent;

        this.outerBarPath.rewind();
        this.innerBarPath.rewind();

        centerY  = h / 2;
        float leftLocation = h / 2;
        rightCenterX = w - (h / 2);
        leftCenterX = leftLocation + innerBarLeftAmount;

        // Both rectangles are centered vertically on h/2 (leftLocation has the same value as
        // centerY) and extend half the bar thickness above and below.
        this.outerBarPath.addRect(leftLocation,
                leftLocation - (this.outerBarWidth / 2),
                rightCenterX,
                leftLocation + (this.outerBarWidth / 2),
                Path.Direction.CCW);

        this.innerBarPath.addRect(leftLocation,
                leftLocation - (this.innerBarWidth / 2),
                leftCenterX,
                leftLocation + (this.innerBarWidth / 2),
                Path.Direction.CCW);

        // textPaint is center-aligned, so this x places the count at the horizontal middle of the
        // view.
        textX = w/2;
        // Baseline set half the text size below center and then raised 2dp, which roughly centers
        // the digits on the bar.
        textY = (float) centerY + (textSize / 2f) - ResourceHelper.from(getContext()).toDp(2);
    }
}
