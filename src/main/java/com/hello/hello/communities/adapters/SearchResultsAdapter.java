/*
 * Binds search results, which are community id strings from a BaseListLoader, to CommunityCell
 * views. Each bind looks up the id as a primary key in the default Realm. The item count comes
 * straight from the data source.
 */
package com.hello.hello.communities.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;

class SearchResultsAdapter extends PagedBaseAdapter<String> {

    final CommunitySearchFragment fragment;

    SearchResultsAdapter(CommunitySearchFragment fragment, BaseListLoader dataSource) {
        super(dataSource);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return this.dataSource.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CommunityCell cell = (CommunityCell) holder.itemView;
        // An id with no stored RCommunity leaves the cell as it was.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, this.dataSource.getItem(position));
        if (cell != null && community != null) {
            cell.setViewData(community);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityCellHolder(this, new CommunityCell(parent.getContext(), ProfileSource.BROWSE_COMMUNITIES));
    }
}
