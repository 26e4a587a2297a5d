/*
 * Holder for the RightMediaCommentCell that BasicCommentsAdapter makes for the current user's
 * image or expression comments; it only keeps the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BasicOwnMediaCommentViewHolder extends RecyclerView.ViewHolder {

    final BasicCommentsAdapter adapter;

    BasicOwnMediaCommentViewHolder(BasicCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
