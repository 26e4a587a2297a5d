package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A viewholder class used to hold the view for an item in the guest folio
 */
class FolioViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapter that created this holder; used for view type 0, the persona row.
     */
    final GuestFolioAdapter adapter;

    FolioViewHolder(GuestFolioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
