package com.hello.hello.friends;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A class for the view of a single cell in a RequestsAdapter.
 */
class RequestViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keeps the owning adapter. No child views are looked up here.
     */
    final RequestsAdapter adapter;

    RequestViewHolder(RequestsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
