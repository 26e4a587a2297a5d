package com.hello.hello.helpers.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A Scroll Listener that will register when a recyclerview is on its end and request for more content
 * when the user has scrolled a little off its end.
 *
 */
public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener
{
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last load to finish
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    /**
     * Scroll positions and counts are read from this manager, not from the RecyclerView passed to
     * onScrolled, so it must be the manager attached to that view.
     */
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * GridLayoutManager extends LinearLayoutManager, so the grid checks have to come before the
     * linear check. Any other manager type is rejected here.
     */
    public EndlessRecyclerScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // For grids the base threshold of 5 is multiplied by the value this call returns. For
            // example, 5 times 3 gives a threshold of 15 items.
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            visibleThreshold = visibleThreshold * ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else if (!(mLayoutManager instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns 0 for an empty array. The first element seeds the maximum, so an array of all
     * negative positions returns the largest of them, e.g. {-1, -1} gives -1, and {3, 7, 5} gives
     * 7.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > max)
                max = lastVisibleItemPositions[i];
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions((int[]) null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // If the total item count has dropped, assume the list is invalidated
        // and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // The page is incremented before the callback, so the first call receives
            // startingPageIndex + 1.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * Call this when the adapter's data is replaced. The next count above zero is then treated as
     * the first load.
     */
    public void reset() {
        this.previousTotalItemCount = 0;
        this.currentPage = this.startingPageIndex;
        this.loading = true;
    }
}
