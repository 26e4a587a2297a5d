/*
 * JotAdapter wraps an InviteFriendsSystemJotCell in this holder for view type 1, and the holder
 * keeps a reference to that adapter.
 */
package com.hello.hello.folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    final JotAdapter adapter;
    PlaceholderViewHolder(JotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
