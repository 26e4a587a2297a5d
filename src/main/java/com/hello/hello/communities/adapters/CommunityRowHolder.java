package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityRowHolder extends RecyclerView.ViewHolder {

    final CommunityFeedAdapter adapter;

    /**
     * Wraps a community cell row.
     */
    CommunityRowHolder(CommunityFeedAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
