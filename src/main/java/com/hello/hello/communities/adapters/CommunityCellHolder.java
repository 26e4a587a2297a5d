/*
 * Holds one CommunityCell row created by SearchResultsAdapter, keeping a reference to that
 * adapter.
 */
package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityCellHolder extends RecyclerView.ViewHolder {

    final SearchResultsAdapter adapter;

    CommunityCellHolder(SearchResultsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
