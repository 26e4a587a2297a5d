/*
 * Lists location suggestions for the owner, with each row being a MarginTextView that shows the
 * display name for a place id. The owner's suggestions array sets the row order, and its
 * locationNames map turns ids into names. A tapped row passes its id and name to
 * onLocationSelected.
 */
package com.hello.hello.communities.create_community;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.settings.subpages.editprofile.MarginTextView;

class SelectionAdapter extends RecyclerView.Adapter {
    final CreateCommunityDetailsFragment owner;

    SelectionAdapter(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        // The count comes from the map's size while rows are read through the suggestions array,
        // so both must cover the same ids.
        return owner.locationNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MarginTextView) holder.itemView).setViewData(owner.locationNames.get(owner.suggestions[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommunityViewHolder holder = new CommunityViewHolder(this, new MarginTextView(parent.getContext()));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // getAdapterPosition returns -1 while the layout is changing, and the array may have
            // shrunk since binding, so out-of-range positions are ignored.
            if (index >= 0 && index < owner.suggestions.length) {
                final String placeId = owner.suggestions[index];
                String displayName = owner.locationNames.get(placeId);
                owner.onLocationSelected(placeId, displayName);
            }
        });
        return holder;
    }
}
