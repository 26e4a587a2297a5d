/*
 * Holder wrapping one MarginTextView row created by LocationAdapter; it keeps a reference to that
 * adapter.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LocationViewHolder extends RecyclerView.ViewHolder {

    final LocationAdapter owner;

    LocationViewHolder(LocationAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }
}
