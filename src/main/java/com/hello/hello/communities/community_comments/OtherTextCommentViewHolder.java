/*
 * Holder for the LeftCommentCell that CommunityCommentsAdapter makes for other users' text
 * comments; it keeps only a reference to the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OtherTextCommentViewHolder extends RecyclerView.ViewHolder {

    final CommunityCommentsAdapter adapter;

    OtherTextCommentViewHolder(CommunityCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
