package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder class for the system invite jot cell
 */
class InviteViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapter that created this holder; used for view type 1, the invite cell.
     */
    final GuestFolioAdapter adapter;

    InviteViewHolder(GuestFolioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
