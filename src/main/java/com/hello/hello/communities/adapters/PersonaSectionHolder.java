/*
 * Holds the title view that CommunityFeedAdapter builds for view type 1, keeping a reference to
 * that adapter.
 */
package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaSectionHolder extends RecyclerView.ViewHolder {

    final CommunityFeedAdapter adapter;

    PersonaSectionHolder(CommunityFeedAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
