/*
 * Holder for the blank View that BasicCommentsAdapter makes for view type 0, a position without a
 * comment; it only keeps the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BasicEmptyCommentViewHolder extends RecyclerView.ViewHolder {

    final BasicCommentsAdapter adapter;

    BasicEmptyCommentViewHolder(BasicCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
