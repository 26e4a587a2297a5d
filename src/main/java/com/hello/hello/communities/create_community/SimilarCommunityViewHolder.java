/*
 * RecyclerView holder for CommunityCell rows in SimilarCommunitiesAdapter; it keeps a reference to
 * that adapter.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SimilarCommunityViewHolder extends RecyclerView.ViewHolder {
    final SimilarCommunitiesAdapter adapter;
    SimilarCommunityViewHolder(SimilarCommunitiesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
