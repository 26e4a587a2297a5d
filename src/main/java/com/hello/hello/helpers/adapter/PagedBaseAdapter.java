package com.hello.hello.helpers.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.service.list.BaseListLoader;

/**
 * Adapter over a BaseListLoader that requests the next page while binding positions near the end.
 */
public abstract class PagedBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = "m";


    public final BaseListLoader<T> dataSource;
    Context context;
    private View.OnAttachStateChangeListener attachListener = new PagedAttachListener(this);

    public PagedBaseAdapter(BaseListLoader<T> dataSource){
        this.dataSource = dataSource;
    }

    public T getItem(int position){
        return dataSource.getItem(position);
    }

    public Context getContext(){
        return context;
    }

    /**
     * Gets the item index when the onBindViewHolder should be called again
     * Base implementation returns a fifth of the page size
     * @return Distance from the end of the list at which more data is loaded
     */
    @SuppressWarnings("WeakerAccess")
    protected int getPageOffset(){
        // Example: a page size of 20 gives 4. Integer division makes a page size under 5 give 0,
        // so only positions past the last item would qualify.
        return dataSource.getPageSize() / 5;
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }

    /**
     * Returns how many items are in the data set.
     *
     * @return count of items.
     */
    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    /**
     * Example: with 40 items and an offset of 4, binding positions 37 to 39 qualify. The isLoading
     * check stops repeat requests while several near-end rows bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Determine if we are in a good position to load more data
        if (position > getItemCount() - getPageOffset()
                && dataSource.isAutoLoadMore()
                && !dataSource.isLoading()
                && !dataSource.hasLoadFailed()
                && dataSource.hasMore()) {
            // Load more
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted so loadMore runs after the current bind returns, on the main thread.
            handler.post(dataSource::loadMore);
            Log.d(logTag, "position: " + position);
            Log.d(logTag, "count: " + getItemCount());
            Log.d(logTag, "getPageOffset: " + getPageOffset());
            Log.d(logTag, " ");
            // Called right after posting, before loadMore has run.
            onNearEnd(position);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        context = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Called when the position of the data bind is getPageOffset() away from current count
     * and more data has been requested
     * @param lastPositionBind Position that was bound
     */
    public void onNearEnd(int lastPositionBind){

    }

    /**
     * Returns the view type of the item at position for the purposes of view recycling.
     *<p>
     * The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     *@param position position to query
     *@return integer value identifying the type of the view needed to represent the item at
     *                 <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type.
        return 0;
    }
}
