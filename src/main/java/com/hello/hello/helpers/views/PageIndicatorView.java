package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * A view that draws a series of simple page indicator dots, with only one of them shown as
 * active at a time. The view can be given a page count to show how many page indicators should be
 * shown, and it can be told the current page.
 */
public class PageIndicatorView extends View {
    private int pageCount;
    private int currentPage;
    private Paint activePaint;
    private Paint inactivePaint;

    private float dotSize;
    private float dotSpacing;

    // region Constructors

    public PageIndicatorView(Context context) {
        super(context);
        initialize();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    //endregion

    //region Initialization helpers

    private void initialize() {
        // Initialize calculated dimension values
        dotSize = ResourceHelper.from(getContext()).toDp(10.0f);
        dotSpacing = ResourceHelper.from(getContext()).toDp(10.0f);

        // Starts with one page, at index 0.
        pageCount = 1;
        currentPage = 0;

        // Prepare drawing tools
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(ContextCompat.getColor(getContext(), R.color.hWhite));
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(ContextCompat.getColor(getContext(), R.color.hMediumWhiteWash));

    }

    //endregion

    /**
     * Set the number of pages that should be represented by this page indicator.
     * @param pageCount The number of pages that should be represented.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        clampCurrentPage();

        requestLayout();
        refreshLayout();
    }

    /**
     * Set the current page number of the display page.
     * @param page The page number to show on the page indicator.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        clampCurrentPage();

        refreshLayout();
    }

    //region Layout and drawing helpers

    /**
     * Clamps the current page number to within the range of the page count.
     */
    private void clampCurrentPage() {
        // Keeps currentPage within 0..pageCount-1. With pageCount 0 or less it becomes 0.
        currentPage = Math.max(0, Math.min(pageCount - 1, currentPage));
    }

    /**
     * Applies layout for the given view size. Currently nothing depends on the size.
     */
    private void applyLayoutSize(int width, int height) {

    }

    /**
     * Re-applies the layout for the current view size and then invalidates the view so it is
     * drawn again.
     */
    private void refreshLayout() {
        applyLayoutSize(getWidth(), getHeight());
        invalidate();
    }

    //endregion

    //region View lifecycle methods

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set the measured dimensions
        setMeasuredDimension((int)((dotSize * pageCount) + (dotSpacing * (pageCount - 1))), (int)dotSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = dotSize / 2.0f;

        for (int page = 0; page < pageCount; page++) {
            // Only the clamped current page gets the active colour.
            Paint painter = (page == currentPage) ? activePaint : inactivePaint;
            // Dot k's centre x is k*(size+spacing)+radius, so page 2 with both sizes 10 sits at
            // 45.
            canvas.drawCircle((page * (dotSize + dotSpacing)) + radius, radius, radius, painter);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        applyLayoutSize(newWidth, newHeight);
    }

    //endregion
}
