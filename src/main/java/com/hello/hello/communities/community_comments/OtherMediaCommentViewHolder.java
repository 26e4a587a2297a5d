/*
 * Holder for the LeftMediaCommentCell that CommunityCommentsAdapter makes for other users' image
 * or expression comments; it only keeps the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OtherMediaCommentViewHolder extends RecyclerView.ViewHolder {

    final CommunityCommentsAdapter adapter;

    OtherMediaCommentViewHolder(CommunityCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
