package com.hello.hello.helpers.adapter;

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

    @Override
    public void onViewAttachedToWindow(final View v) {
        // no-op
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
        // Removes itself, so it fires once per attach to a recycler view.
        v.removeOnAttachStateChangeListener(this);
        if (owner.autoUpdate && owner.isDataValid()) {
            owner.removeChangeListener(owner.data);
        }
    }
}
