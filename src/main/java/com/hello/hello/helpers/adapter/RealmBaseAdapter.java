package com.hello.hello.helpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

/**
 * An extension for RecyclerView adapters to handle RealmResults binding.
 *
 * @param <T> Type of the realm model shown by the adapter.
 */
@SuppressWarnings("CodeBlock2Expr")
public abstract class RealmBaseAdapter<T extends RealmModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so RealmAttachListener can read and clear these fields.
     */
    OrderedRealmCollection<T> data;
    final boolean autoUpdate;
    LayoutInflater inflater = null;
    Context context = null;
    private final Realm realm;
    private final RealmChangeListener changeListener;
    private final boolean realmResultsMode;
    private View.OnAttachStateChangeListener attachListener = new RealmAttachListener(this);

    /**
     * With autoUpdate false the change listener stays null and is never registered.
     */
    public RealmBaseAdapter(Realm realm, OrderedRealmCollection<T> data, boolean autoUpdate){
        this.realm = realm;
        this.data = data;
        this.autoUpdate = autoUpdate;
        realmResultsMode = false;
        // Any change triggers a full refresh of the list.
        changeListener = this.autoUpdate ? o -> notifyDataSetChanged() : null;
    }

    /**
     * In this mode realm is null, so listeners can only be attached to an RealmResults collection. Any other
     * collection makes add and remove throw.
     */
    public RealmBaseAdapter(RealmResults<T> data, boolean autoUpdate){
        this.realm = null;
        this.data = data;
        this.autoUpdate = autoUpdate;
        realmResultsMode = true;
        changeListener = this.autoUpdate ? o -> notifyDataSetChanged() : null;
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
        // Null or invalid data shows an empty list instead of throwing.
        return isDataValid() ? data.size() : 0;
    }

    boolean isDataValid() {
        return data != null && data.isValid();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        // Also watches window detach, which clears state even if onDetachedFromRecyclerView does
        // not run.
        recyclerView.addOnAttachStateChangeListener(attachListener);
        if (autoUpdate && isDataValid()) {
            addChangeListener(data);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && isDataValid()) {
            removeChangeListener(data);
        }
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        inflater = null;
        context = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's data set.
     * @return The data at the specified position.
     */
    public T getItem(int position) {
        // No validity or bounds check; callers should stay within getItemCount.
        return data.get(position);
    }

    /**
     * Adding a change listener to realm or the results.
     * @param realmCollection Collection to listen to
     */
    void addChangeListener(OrderedRealmCollection<T> realmCollection){
        // In results mode the listener goes on the collection, otherwise on the realm. A
        // results-mode adapter given any other collection throws IllegalArgumentException.
        if(realmCollection instanceof RealmResults && realmResultsMode){
            ((RealmResults) realmCollection).addChangeListener(changeListener);
        }
        else if(realm != null) {
            realm.addChangeListener(changeListener);
        }else {
            throw new IllegalArgumentException("Can't update data when first type was realm results and listens to realm results");
        }
    }

    /**
     * Removing a change listener from realm or the results.
     * @param realmCollection Collection that was listened to
     */
    void removeChangeListener(OrderedRealmCollection<T> realmCollection){
        if(realmCollection instanceof RealmResults && realmResultsMode){
            ((RealmResults) realmCollection).removeChangeListener(changeListener);
        }
        else if(realm != null) {
            realm.removeChangeListener(changeListener);
        }else {
            throw new IllegalArgumentException("Can't update data when first type was realm results and listens to realm results");
        }
    }

    /**
     * Update the backing data
     * @param data New data, may be null
     */
    public void updateData(OrderedRealmCollection<T> data){
        // The listener moves from the old data to the new before the swap, while this.data still
        // points at the old collection.
        if(autoUpdate){
            if(this.data != null){
                removeChangeListener(this.data);
            }
            if(data != null) {
                addChangeListener(data);
            }
        }
        // Null is accepted and shows an empty list.
        this.data = data;
        this.notifyDataSetChanged();
    }
}
