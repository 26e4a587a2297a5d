package com.hello.hello.helpers.adapter;

import android.view.View;

/**
 * Drops the adapter's context when the recycler view leaves the window.
 */
class PagedAttachListener implements View.OnAttachStateChangeListener {

    // A reference to the adapter this listener is hosted by
    final PagedBaseAdapter owner;

    /**
     * Holds its adapter so it can clear the adapter's context on detach.
     */
    PagedAttachListener(PagedBaseAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(final View v) {
        owner.context = v.getContext();
    }

    /**
     * Drops the adapter's context when the recycler view leaves the window; it comes back when the
     * view is attached again.
     */
    @Override
    public void onViewDetachedFromWindow(final View v) {
        // Drop the context reference
        owner.context = null;
    }
}
