/*
 * Holds the title view that CommunityFeedAdapter builds for view type 2, keeping a reference to
 * that adapter.
 */
package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaListHolder extends RecyclerView.ViewHolder {

    final CommunityFeedAdapter adapter;

    PersonaListHolder(CommunityFeedAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
