package com.hello.hello.helpers.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Detaches the adapter from realm when the recycler view leaves the window.
 */
class RealmAttachListener implements View.OnAttachStateChangeListener {

    // A reference to the adapter this listener is hosted by
    final RealmBaseAdapter owner;

    /**
     * Holds its adapter so it can clear the adapter's state on detach.
     */
    RealmAttachListener(RealmBaseAdapter owner){
        this.owner = owner;
    }

    /**
     * Runs when the recycler view comes back to the window after a detach: restores what the
     * detach dropped and shows the changes made meanwhile.
     */
    @Override
    public void onViewAttachedToWindow(final View v) {
        if (owner.context == null) {
            owner.context = v.getContext();
            owner.inflater = LayoutInflater.from(owner.context);
            if (owner.autoUpdate && owner.isDataValid()) {
                owner.addChangeListener(owner.data);
                owner.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs when the recycler view leaves the window. The context and inflater are dropped so they
     * are not kept, and change notifications stop.
     */
    @Override
    public void onViewDetachedFromWindow(final View v) {
        // Detach from realm
        owner.inflater = null;
        owner.context = null;
        if (owner.autoUpdate && owner.isDataValid()) {
            owner.removeChangeListener(owner.data);
        }
    }
}
