/*
 * Lists the communities found by the similar-communities search. The data source supplies
 * community id strings and the count, and each row looks its community up in Realm and binds it to
 * a CommunityCell. All rows share one view type.
 */
package com.hello.hello.communities.create_community;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;

class SimilarCommunitiesAdapter extends PagedBaseAdapter<String> {

    final SimilarCommunitiesFragment fragment;

    SimilarCommunitiesAdapter(SimilarCommunitiesFragment fragment, BaseListLoader dataSource) {
        super(dataSource);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        CommunityCell cell = (CommunityCell) viewHolder.itemView;
        // Items are primary keys, so a community not yet in Realm gets a hidden cell instead of a
        // gap in the positions. The visibility is set on both paths because recycled cells may
        // have been hidden before.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, dataSource.getItem(position));

        if (community == null) {
            cell.setVisibility(View.GONE);
        } else {
            cell.setVisibility(View.VISIBLE);
            cell.setViewData(community);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommunityCell cell = new CommunityCell(parent.getContext());
        return new SimilarCommunityViewHolder(this, cell);
    }
}
