/*
 * Lists joined communities, with one `CommunityCell` per loader item. The row count comes straight
 * from the loader, so the adapter adds no extra rows. Each cell's data is set from the loader item
 * at the same position.
 */
package com.hello.hello.communities.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;

class CommunityAdapter extends PagedBaseAdapter<RCommunity> {

    final JoinedCommunitiesFragment fragment;

    CommunityAdapter(JoinedCommunitiesFragment fragment, BaseListLoader dataSource) {
        super(dataSource);

        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CommunityCell itemView = (CommunityCell) holder.itemView;
        itemView.setViewData(dataSource.getItem(position));

        // A persona tap inside a cell triggers the cell's own click, so it acts the same as
        // tapping the row.
        itemView.getPersonasView().setOnPersonaClickListener((p, persona) -> itemView.performClick());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one type and are built with the joined-communities profile source.
        return new CommunityViewHolder(this, new CommunityCell(parent.getContext(), ProfileSource.JOINED_COMMUNITIES));
    }
}
