package com.hello.hello.helpers.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.listeners.EndlessRecyclerScrollListener;

import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Recycler view adapter for Realm Objects that asks for more data when the list
 * is scrolled to its end.
 */
public abstract class RealmObserverAdapter<T extends RealmModel> extends RealmBaseAdapter<T> {

    private EndlessRecyclerScrollListener observer;

    private RecyclerView attachedView;

    /**
     * Registers the scroll listener during construction, so the recycler view must already have
     * its layout manager set.
     */
    public RealmObserverAdapter(RealmResults<T> realmResults, boolean autoUpdate, RecyclerView recyclerView) {
        super(realmResults, autoUpdate);
        registerObserver(recyclerView);
    }

    /**
     * Each call creates a new listener, and the field keeps only the latest one.
     */
    public void registerObserver(RecyclerView recyclerView) {
        // Registers a scroll listener that requests more data near the end of the list
        if (observer != null && attachedView != null) {
            attachedView.removeOnScrollListener(observer);
        }
        observer = new ObserverDelegate(this, recyclerView.getLayoutManager());
        attachedView = recyclerView;
        recyclerView.addOnScrollListener(observer);
    }

    public void unregisterObserver() {
        // Calls reset on the listener; this method does not detach it from the recycler view.
        observer.reset();
    }

    /**
     * Process a page request from the scroll listener.
     * @param page Paged requested.
     * @param totalItemsCount Total items loaded by the list.
     */
    public abstract void onItemRangeChanged(final int page, final int totalItemsCount);

    /**
     * A failed page request leaves the scroll listener waiting for more items; resetting it lets
     * the next scroll ask for the page again.
     */
    public void onLoadFailed() {
        observer.reset();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void refresh() {}
}
