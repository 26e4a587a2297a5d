package com.hello.hello.milestones.level_map.graphic_level_map;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.models.LevelMapSlice;

/**
 * Pre-draw listener added on each bind. It reads the cell's measured size once and then detaches.
 */
class MeasureOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final LevelMapAdapter adapter;
    final LevelMapCellView view;
    final RecyclerView.ViewHolder holder;

    /**
     * Basic constructor.
     * @param adapter the containing LevelMapAdapter
     * @param view the view this OnPreDrawListener will watch
     * @param holder the view holder this OnPreDrawListener is attached to
     */
    MeasureOnPreDrawListener(LevelMapAdapter adapter,
                             LevelMapCellView view,
                             RecyclerView.ViewHolder holder)
    {
        this.adapter = adapter;
        this.view = view;
        this.holder = holder;
    }

    /**
     * Remove the listener, lay out the slice with the measured size and report that size to the adapter's listener.
     * @return always true
     */
    @Override
    public boolean onPreDraw()
    {
        // Removed first so it runs only once per bind. If it stayed attached it would run again
        // before every draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // A position of NO_POSITION (-1) skips the slice layout here.
        if (holder.getAdapterPosition() >= 0)
        {
            view.layoutSlice(adapter.slices.get(holder.getAdapterPosition()), width, height);
        }

        if (adapter.sizeListener != null)
        {
            adapter.sizeListener.onSizeMeasured(width, height);
            // Cleared after the first report, so only the first measured cell reaches the
            // listener.
            adapter.sizeListener = null;
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
