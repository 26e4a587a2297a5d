/*
 * Holder for the LeftMediaCommentCell that BasicCommentsAdapter makes for other users' image or
 * expression comments; it only keeps the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BasicOtherMediaCommentViewHolder extends RecyclerView.ViewHolder {

    final BasicCommentsAdapter adapter;

    BasicOtherMediaCommentViewHolder(BasicCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
