/*
 * Item decoration that gives section-header rows extra top space and paints a titled band there.
 * getItemOffsets asks the callbacks whether each row's adapter position is a header and, if so,
 * reserves headerHeight pixels above it. onDrawOver then fills that gap with the background colour
 * and draws the position's title over the list. The constructor takes colours, a bold typeface and
 * a 16sp text size from the context.
 */
package com.hello.hello.friends.invite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.FontFace;
import com.hello.hello.helpers.ResourceHelper;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallbacks {
        boolean isSectionHeader(int position);
        String getSectionTitle(int position);
    }


    /**
     * Used directly as pixels both for the row offset and for the painted band, so the two always
     * match.
     */
    private int headerHeight = 45;


    private SectionCallbacks callbacks;

    private Paint backgroundPaint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;

    public SectionHeaderDecoration(Context context,  SectionCallbacks callbacks) {
        context.getResources();

        this.callbacks = callbacks;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ColorRole.VIEW_BACKGROUND.getColor(context));

        textPaint = new TextPaint();
        textPaint.setTypeface(FontFace.BOLD.getTypeface(context));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ResourceHelper.from(context).toSp(16f));
        textPaint.setColor(ColorRole.VIEW_TEXT.getColor(context));
        textPaint.getFontMetrics(fontMetrics);
        textPaint.setTextAlign(Paint.Align.LEFT);

        fontMetrics = new Paint.FontMetrics();

    }

    /**
     * Nothing is drawn beneath the rows; headers are drawn in onDrawOver.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        View child;
        int position;

        // Only children currently attached are checked, and a title is fetched for each one
        // whether or not it is a header.
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            position = parent.getChildAdapterPosition(child);

            // The two leading spaces indent the title from the left padding.
            String title = "  " + callbacks.getSectionTitle(position);

            if (callbacks.isSectionHeader(position)) {
                // The band spans the padding-adjusted width and the headerHeight gap above the
                // child.
                c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), backgroundPaint);


                // The text baseline is placed at the row's top edge, so the title sits at the
                // bottom of the band.
                c.drawText(title, left, child.getTop(), textPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        // Adds top space only when the callbacks report a header, so every other row gets a zero
        // offset.
        if (callbacks.isSectionHeader(pos)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

}
