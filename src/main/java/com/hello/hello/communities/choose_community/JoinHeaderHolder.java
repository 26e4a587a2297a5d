/*
 * View holder for the empty-list footer row; it keeps a reference to its adapter.
 */
package com.hello.hello.communities.choose_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class JoinHeaderHolder extends RecyclerView.ViewHolder {

    final CommunityAdapter adapter;

    JoinHeaderHolder(CommunityAdapter ref, View item) {
        super(item);
        this.adapter = ref;
    }
}
