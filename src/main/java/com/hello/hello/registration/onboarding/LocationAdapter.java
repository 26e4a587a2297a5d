/*
 * Lists search results for LocationFragment. Row positions index owner.locationKeys, and each key
 * looks up its display name in owner.locations. A tap puts that location in the field through
 * selectLocation without saving it.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.settings.subpages.editprofile.MarginTextView;

class LocationAdapter extends RecyclerView.Adapter {

    final LocationFragment owner;

    LocationAdapter(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        return owner.locations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MarginTextView textView = (MarginTextView) holder.itemView;
        textView.setViewData(owner.locations.get(owner.locationKeys[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new LocationViewHolder(this, new MarginTextView(parent.getContext()));
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time. The range check drops NO_POSITION (-1) and any
            // position past a key array that was replaced after the row was bound.
            final int position = holder.getAdapterPosition();
            if (position >= 0 && position < owner.locationKeys.length) {
                owner.selectLocation(owner.locationKeys[position], owner.locations.get(owner.locationKeys[position]), false);
            }
        });
        return holder;

    }
}
