package com.hello.hello.service.list;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;

import java.util.List;

/**
 * Base class that handles the loading logic of the lists that need to be paged.
 *
 * @param <T> the type of the data the lists holds.
 */
public abstract class BaseListLoader<T> {

    private static final String TAG = "f";

    // The list of items.
    protected List<T> items;

    // The current load state.
    protected LoadState loadState = LoadState.NONE;

    // Whether more items can be loaded, updated from each load result.
    protected boolean hasMore = true;

    // Number of loaded pages.
    protected int pageIndex = 0;

    // Whether this list should call load more as soon as there is more items to be loaded
    // when the last load start received less items than getInitialSize.
    protected boolean autoLoadMore = true;

    // Listener that will be notified of any changes to the list.
    protected BaseListLoader.Listener listener;

    /**
     * Runs when loadStart succeeds.
     */
    private final Promise.SuccessCallback<ListResult<Void>> loadStartCallback = result -> {
        // The state must leave LOADING_START before the loadMore call below. Otherwise loadMore
        // sees isLoading() and returns without doing anything.
        resetLoadState();

        hasMore = result.hasMore();

        onLoadStartResult(result);

        Log.d(TAG, "loadStart, hasMore: " + hasMore);

        // If load start ended up with less items than getInitialSize,
        // hasMore is still true and autoLoadMore is set to true,
        // we will call loadMore here.
        if (isAutoLoadMore() && hasMore && getItemCount() < getInitialSize()) {
            Log.d(TAG, "loadStart returned " + getItemCount() + "items, "
                    + "less than initial size of " + getInitialSize()
                    + " and hasMore = true. Calling loadMore.");
            // The result of this loadMore is handled by loadMoreCallback. Auto load runs at most
            // once for each start.
            BaseListLoader.this.loadMore();
        }

        // The listener is notified after the possible loadMore, so it already sees the
        // LOADING_MORE state.
        notifyListener();
    };

    private final Promise.SuccessCallback<ListResult<Void>> loadMoreCallback = result -> {
        resetLoadState();
        hasMore = result.hasMore();
        onLoadMoreResult(result);
        Log.d(TAG, "loadMore, hasMore: " + hasMore);
        notifyListener();
    };

    private final Promise.FaultCallback failureCallback = fault -> {
        // LAST_LOAD_FAILED does not count as loading, so loadStart or loadMore can retry at once.
        setLoadState(LoadState.LAST_LOAD_FAILED);
        onLoadFailed(fault);
        notifyListener();
    };

    /**
     * Get the inner list items.
     */
    public List<T> getItems() {
        return items;
    }

    public final void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Initial number of items that should be loaded on the first time.
     */
    public abstract int getInitialSize();

    /**
     * Size for each page load.
     */
    public abstract int getPageSize();

    /**
     * Called when loadMore completes successfully. The default implementation increments
     * the page index. Inner lists can override this to use the information supplied by the
     * load metadata.
     *
     * @param loadInfo the metadata for the loaded page.
     */
    protected void onLoadMoreResult(ListResult<Void> loadInfo) {
        pageIndex++;
    }

    /**
     * Called when loadStart completes successfully. The default implementation advances the
     * page index by the number of pages that fit in the initial size. Inner lists can override
     * this to use the information supplied by the load metadata.
     *
     * @param loadInfo the metadata for the loaded page.
     */
    protected void onLoadStartResult(ListResult<Void> loadInfo) {
        // Integer division. With an initial size of 250 and a page size of 100, pageIndex becomes
        // 2, so the next loadMore asks for page 2. A page size of 0 throws ArithmeticException.
        pageIndex += (getInitialSize() / getPageSize());
    }

    /**
     * Defines how to load a list of objects, and should return a promise that will be
     * resolved to the ListResult for this load. This method is called by the loadStart and loadMore.
     */
    protected abstract Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean startFresh);

    /**
     * Called when a page request fails. Subclasses can override this to do some cleanup.
     */
    protected void onLoadFailed(Fault fault) {
    }

    /**
     * Get the current number of items.
     * If the items list is null returns 0.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Whether there are more items that can be loaded.
     */
    public final boolean hasMore() {
        return hasMore;
    }

    /**
     * While there are more items and the number of loaded items is less than the initial number expected,
     * the list will automatically get more items.
     *
     * @return a boolean indicating if when the load start completes it should automatically load more if the
     * conditions above are met.
     */
    public final boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public final boolean isLoading() {
        return isLoadingMore() || isLoadingStart();
    }

    public final boolean isLoadingMore() {
        return loadState == LoadState.LOADING_MORE;
    }

    /**
     * If load start is being executed then this will return true.
     *
     * @return if load start is being executed
     */
    public final boolean isLoadingStart() {
        return loadState == LoadState.LOADING_START;
    }

    /**
     * If the last load failed, this will return true.
     *
     * @return if the last load failed or not.
     */
    public final boolean hasLoadFailed() {
        return loadState == LoadState.LAST_LOAD_FAILED;
    }

    /**
     * Attempt to load a new set of items. Calling this function while the list is loading will do nothing.
     * The attached listener will be notified of the result and the state of the list.
     */
    public final void loadMore() {
        // Only one request runs at a time. A call made while loading is dropped, not queued.
        if (isLoading()) {
            return;
        }

        // The state is set before the request, so a callback that fires during requestPage still
        // sees a consistent state, and reentrant calls are ignored.
        setLoadState(LoadState.LOADING_MORE);

        // Pages use getPageSize, while the first load uses getInitialSize. buildLoadMoreControl
        // may still override pageNum.
        PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder()
                .setPageSize(getPageSize())
                .setPageNum(pageIndex);

        // false tells requestPage to add the results to the current items.
        requestPage(buildLoadMoreControl(builder), false)
                .addCallbacks(loadMoreCallback, failureCallback);

        notifyListener();
    }

    /**
     * Initial loading call. This function should be called to load the first amount of items.
     * The attached listener will be notified of the result and the state of the list.
     */
    public final void loadStart() {
        if (isLoading()) {
            return;
        }

        setLoadState(LoadState.LOADING_START);

        // Each start begins paging again from page 0.
        pageIndex = 0;

        PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder()
                .setPageSize(getInitialSize())
                .setPageNum(pageIndex);

        // true tells requestPage to replace the current items.
        requestPage(buildLoadStartControl(builder), true)
                .addCallbacks(loadStartCallback, failureCallback);

        notifyListener();
    }

    /**
     * Notifies the listener that this list changed.
     */
    protected void notifyListener() {
        // Copied to a local variable so a detach during the call cannot cause a null dereference.
        final BaseListLoader.Listener currentListener = this.listener;

        if (currentListener != null) {
            currentListener.onListChanged(this);
        }
    }

    /**
     * Removes the listener.
     */
    public void detachListener() {
        this.listener = null;
    }

    public T getItem(int position) {
        // Returns null instead of throwing for a missing list or an out-of-range position.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    protected PageControl buildLoadStartControl(PageControl.PageControlBuilder builder) {
        return builder.build();
    }

    protected PageControl buildLoadMoreControl(PageControl.PageControlBuilder builder) {
        return builder.build();
    }

    public BaseListLoader.Listener attachListener(BaseListLoader.Listener listener) {
        final BaseListLoader.Listener currentListener = this.listener;

        // Attaching the same listener again changes nothing. A different listener replaces the old
        // one, because only one is kept.
        if (currentListener == listener) {
            return listener;
        }

        if (currentListener != null) {
            detachListener();
        }

        this.listener = listener;

        return listener;
    }

    public final void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public final void resetLoadState() {
        setLoadState(LoadState.NONE);
    }

    /**
     * Only LOADING_START and LOADING_MORE count as loading.
     */
    enum LoadState {
        NONE, LOADING_START, LOADING_MORE, LAST_LOAD_FAILED
    }

    public interface Listener {
        void onListChanged(BaseListLoader list);
    }

}
