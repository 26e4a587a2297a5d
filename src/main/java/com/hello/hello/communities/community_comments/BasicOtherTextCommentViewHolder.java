/*
 * Holder for the LeftCommentCell that BasicCommentsAdapter makes for other users' text comments;
 * it keeps only a reference to the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BasicOtherTextCommentViewHolder extends RecyclerView.ViewHolder {

    final BasicCommentsAdapter adapter;

    BasicOtherTextCommentViewHolder(BasicCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
