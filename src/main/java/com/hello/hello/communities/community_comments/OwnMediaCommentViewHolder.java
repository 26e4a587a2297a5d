/*
 * Holder for the RightMediaCommentCell that CommunityCommentsAdapter makes for the current user's
 * image or expression comments; it only keeps the adapter.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OwnMediaCommentViewHolder extends RecyclerView.ViewHolder {

    final CommunityCommentsAdapter adapter;

    OwnMediaCommentViewHolder(CommunityCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
