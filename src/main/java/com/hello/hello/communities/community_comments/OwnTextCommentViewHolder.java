/*
 * Holder for the RightCommentCell that CommunityCommentsAdapter makes for the current user's text
 * comments; it keeps only a reference to the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OwnTextCommentViewHolder extends RecyclerView.ViewHolder {

    final CommunityCommentsAdapter adapter;

    OwnTextCommentViewHolder(CommunityCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
