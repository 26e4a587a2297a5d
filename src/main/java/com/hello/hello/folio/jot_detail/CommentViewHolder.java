package com.hello.hello.folio.jot_detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@code CommentViewHolder} is a ViewHolder used in the {@link CommentAdapter} class.
 */
class CommentViewHolder extends RecyclerView.ViewHolder {

    final CommentAdapter adapter;

    /**
     * Keeps the adapter so that code holding the view holder can reach it and its fragment.
     */
    CommentViewHolder(CommentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
