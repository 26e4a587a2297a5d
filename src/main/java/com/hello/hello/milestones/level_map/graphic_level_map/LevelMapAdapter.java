package com.hello.hello.milestones.level_map.graphic_level_map;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.models.LevelMapSlice;

import java.util.List;

/**
 * Shows one LevelMapCellView per LevelMapSlice. A null list shows no rows.
 */
public class LevelMapAdapter extends RecyclerView.Adapter
{
    /**
     * Package-private so MeasureOnPreDrawListener can read slices and clear sizeListener.
     */
    List<LevelMapSlice> slices;
    OnSizeMeasuredListener sizeListener = null;

    /**
     * Simple constructor that receives a <code>List&lt;{@link LevelMapSlice}&gt;</code> and stores it locally.
     */
    public LevelMapAdapter(List<LevelMapSlice> slices)
    {
        this.slices = slices;
    }

    @Override
    public int getItemCount()
    {
        return slices != null ? slices.size() : 0;
    }

    /**
     * Updates the rows using the corresponding <code>{@link LevelMapSlice}</code> object.
     *
     * @param holder   The view holder that should be updated.
     * @param position The index of the object.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        LevelMapCellView cellView = (LevelMapCellView)holder.itemView;
        // Animations and avatars may extend past the cell bounds and must still be drawn.
        cellView.setClipChildren(false);

        cellView.setViewData(slices.get(holder.getAdapterPosition()));
        // Each bind adds a fresh listener, which removes itself after one pre-draw.
        cellView.getViewTreeObserver().addOnPreDrawListener(new MeasureOnPreDrawListener(this, cellView, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Generate a view for the row
        LevelMapCellView cellView = new LevelMapCellView(parent.getContext());
        cellView.setClipChildren(false);
        cellView.setClipToPadding(false);

        return new LevelMapViewHolder(this, cellView);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // Receives the measured dimensions of one of the views in the list
    public static interface OnSizeMeasuredListener
    {
        void onSizeMeasured(int width, int height);
    }

    /**
     * Only the first size measured after this call is delivered; after that the listener is
     * dropped.
     */
    public void setSizeListener(OnSizeMeasuredListener sizeListener)
    {
        this.sizeListener = sizeListener;
    }
}
