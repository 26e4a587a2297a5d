package com.hello.hello.helpers.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.listeners.EndlessRecyclerScrollListener;

/**
 * Scroll listener that forwards load-more requests to its adapter.
 */
class ObserverDelegate extends EndlessRecyclerScrollListener {

    // A reference to the adapter this listener is hosted by
    final RealmObserverAdapter owner;

    /**
     * The layout manager goes to the endless-scroll base. Page requests are then passed to the
     * owning adapter unchanged.
     */
    ObserverDelegate(RealmObserverAdapter owner, RecyclerView.LayoutManager gridLayoutManager) {
        super(gridLayoutManager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Page and count are forwarded exactly as the base listener reports them.
        owner.onItemRangeChanged(page, totalItemsCount);
    }
}
