package com.hello.hello.helpers.adapter;

import android.view.View;

/**
 * Extended RecyclerView.ViewHolder to hold the packaged header view
 */
class HeaderHolder extends HeaderFooterAdapter.HeaderBaseHolder {

    /**
     * The adapter this holder belongs to.
     */
    final HeaderFooterAdapter owner;

    /**
     * Wraps a header view the adapter already holds; nothing is inflated here.
     */
    HeaderHolder(final HeaderFooterAdapter owner, final View view) {
        super(view);
        this.owner = owner; }
}
