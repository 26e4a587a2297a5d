/*
 * Holds a welcome system jot cell that GuestFolioAdapter creates for view type 2, keeping a
 * reference to that adapter.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class WelcomeViewHolder extends RecyclerView.ViewHolder {

    final GuestFolioAdapter adapter;

    WelcomeViewHolder(GuestFolioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
