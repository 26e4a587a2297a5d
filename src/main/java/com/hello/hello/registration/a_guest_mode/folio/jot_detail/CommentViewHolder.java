/*
 * Plain view holder that wraps a CommentView row and keeps a reference to the adapter that created
 * it.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommentViewHolder extends RecyclerView.ViewHolder {
    final CommentListAdapter adapter;

    CommentViewHolder(CommentListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
