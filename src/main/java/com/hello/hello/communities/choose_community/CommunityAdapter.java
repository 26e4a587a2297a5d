/*
 * Shows the user's communities as grid cells and, when the loader has finished with no items, a
 * single footer row instead. View type 0 is that footer, a CommunitiesFooterView bound to the
 * activity's callbacks, and view type 1 is a CommunityCell bound to the loader's item at the same
 * position.
 */
package com.hello.hello.communities.choose_community;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;

class CommunityAdapter extends PagedBaseAdapter<RCommunity> {

    final ChooseCommunityActivity activity;

    CommunityAdapter(ChooseCommunityActivity ref, BaseListLoader communityList) {
        super(communityList);
        this.activity = ref;
    }

    @Override
    public int getItemCount() {
        // Example: 0 items while loading gives 0 rows, 0 items when done gives the single footer
        // row, and 7 items gives 7 rows.
        if (this.dataSource.getItemCount() == 0 && !this.dataSource.isLoading()) {
            return 1;
        } else {
            return this.dataSource.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty, finished list is the footer; every other case is a
        // community cell.
        if (this.dataSource.getItemCount() != 0 || position != 0) {
            return 1;
        }

        if (this.dataSource.isLoading()) {
            return 1;
        }

        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter runs first, before this class binds the cell for its view type.
        super.onBindViewHolder(holder, position);

        int type = getItemViewType(position);

        switch (type) {
            case 0:
                CommunitiesFooterView csv = (CommunitiesFooterView) holder.itemView;
                // Binds the footer to the JOINED tab, with the activity's callbacks answering its
                // data and reload questions.
                csv.bind(CommunitiesFooterView.CommunitiesTab.JOINED, activity.callbacks);
                csv.refresh();
                break;
            case 1:
                ((CommunityCell) holder.itemView).bindCommunity(dataSource.getItem(position), ProfileSource.TAG_COMMUNITY);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new JoinHeaderHolder(this, new CommunitiesFooterView(parent.getContext()));
        } else {
            return new CommunityCellHolder(this, new CommunityCell(parent.getContext(), false));
        }
    }
}
