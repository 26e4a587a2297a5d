/*
 * Lists location suggestions. fragment.cityNames gives the key order, fragment.locationNames maps
 * each key to its display name, and tapping a row passes both to fragment.onLocationSelected. The
 * two must stay in step, because the row count comes from locationNames while positions index
 * cityNames.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.settings.subpages.editprofile.MarginTextView;

class OptionsAdapter extends RecyclerView.Adapter {

    final EditCommunityFragment fragment;

    OptionsAdapter(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.locationNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarginTextView textView = (MarginTextView) holder.itemView;
        // The position indexes the key array, and that key looks up the name. For example, if
        // cityNames[0] is K, position 0 shows locationNames.get(K).
        textView.setViewData(fragment.locationNames.get(fragment.cityNames[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarginTextView textView = new MarginTextView(parent.getContext());
        OptionViewHolder holder = new OptionViewHolder(this, textView);

        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns -1 while the list is being updated. The bounds check
            // ignores such taps, as well as positions past the current keys.
            if (position >= 0 && position < fragment.cityNames.length) {
                String cityCode = fragment.cityNames[position];
                String rawCityName = fragment.locationNames.get(cityCode);
                fragment.onLocationSelected(cityCode, rawCityName);
            }
        });

        return holder;
    }
}
