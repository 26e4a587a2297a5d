package com.hello.hello.helpers.adapter;

import android.view.View;

/**
 * Extended RecyclerView.ViewHolder to hold the packaged footer view
 */
class FooterHolder extends HeaderFooterAdapter.FooterBaseHolder {

    /**
     * The adapter this holder belongs to.
     */
    final HeaderFooterAdapter owner;

    /**
     * Wraps a footer view the adapter already holds; nothing is inflated here.
     */
    FooterHolder(final HeaderFooterAdapter owner, final View view) {
        super(view);
        this.owner = owner; }
}
