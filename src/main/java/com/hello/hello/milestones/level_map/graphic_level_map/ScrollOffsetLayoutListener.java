/*
 * Runs once, after the fragment's RecyclerView has been laid out. It scrolls the view to the
 * fragment's currentSliceIndex, with a pixel offset scaled from offsetY.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hello.hello.R;

class ScrollOffsetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final GraphicLevelMapFragment owner;
    final int offsetY;
    final LinearLayoutManager layoutManager;


    ScrollOffsetLayoutListener(GraphicLevelMapFragment owner,
                         int offsetY,
                         LinearLayoutManager layoutManager)
    {
        this.owner = owner;
        this.offsetY = offsetY;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removing itself first makes the scroll happen only on the first global layout.
        owner.mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int mapHeight = owner.mRecyclerView.getHeight();
        int avatarSize = owner.getResources().getDimensionPixelSize(R.dimen.profile_image_small);
        // For example, header 100, avatar 48 and view height 800 give 1136 − 100 − 96 − 200 = 740.
        int mapMaxScrollableHeight = 1136 - owner.headerHeight - avatarSize * 2 - mapHeight / 4;

        // The float division keeps the fraction from truncating to 0. With offsetY 568, 740 × 0.5
        // = 370.
        int finalOffsetY = (int) (mapMaxScrollableHeight * (offsetY / 1136f));

        layoutManager.scrollToPositionWithOffset(owner.currentSliceIndex, finalOffsetY);
    }
}
