/*
 * View holder for a community cell; it keeps a reference to its adapter.
 */
package com.hello.hello.communities.choose_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityCellHolder extends RecyclerView.ViewHolder {

    final CommunityAdapter adapter;

    CommunityCellHolder(CommunityAdapter ref, View item) {
        super(item);
        this.adapter = ref;
    }
}
