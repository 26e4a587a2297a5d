/*
 * Holds one row view for a RecyclerView and keeps the SelectionAdapter that created it, set once
 * at construction.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityViewHolder extends RecyclerView.ViewHolder {
    final SelectionAdapter adapter;

    CommunityViewHolder(SelectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
