/*
 * A plain view holder that also keeps a reference to the adapter that created it.
 */
package com.hello.hello.communities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityViewHolder extends RecyclerView.ViewHolder {

    final CommunityAdapter adapter;

    CommunityViewHolder(CommunityAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
