/*
 * Holder for the RightCommentCell that BasicCommentsAdapter makes for the current user's text
 * comments; it keeps only a reference to the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BasicOwnTextCommentViewHolder extends RecyclerView.ViewHolder {

    final BasicCommentsAdapter adapter;

    BasicOwnTextCommentViewHolder(BasicCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
