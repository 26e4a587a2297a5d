package com.hello.hello.milestones.level_map.graphic_level_map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one LevelMapCellView row together with the adapter that created it.
 */
class LevelMapViewHolder extends RecyclerView.ViewHolder
{
    final LevelMapAdapter adapter;

    /**
     * Simple constructor that stores the parent adapter
     *
     * @param adapter the parent adapter of this view holder
     * @param itemView the item view that this view holder is holding
     */
    LevelMapViewHolder(LevelMapAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
    }
}
