/*
 * Plain RecyclerView holder for a friend cell that also keeps the FriendListAdapter which created
 * it.
 */
package com.hello.hello.friends;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FriendViewHolder extends RecyclerView.ViewHolder {
    final FriendListAdapter adapter;

    FriendViewHolder(FriendListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
