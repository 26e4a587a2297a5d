/*
 * Holds one CommunityCell created by CommunityListAdapter, keeping a reference to that adapter.
 */
package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityItemHolder extends RecyclerView.ViewHolder {

    final CommunityListAdapter adapter;

    CommunityItemHolder(CommunityListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
