/*
 * Lays out the browse feed from BrowseCommunitiesFragment's shared state: one flat communities
 * list shown in a grid, with a joined-section title, an explore title, or both inserted as extra
 * rows. Item count, view type, stable id and binding all convert between adapter positions and
 * list indices by subtracting the number of title rows above. Binding near the end of the list
 * also requests the next page of top communities. The fragment's stage, lastTimestamp and
 * isLoadingNextPage fields keep that request from repeating.
 */
package com.hello.hello.communities.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.list.CommunityFilterList;
import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.community.TopCommunitiesPaging;
import com.hello.hello.service.list.BaseListLoader;

class CommunityFeedAdapter extends PagedBaseAdapter<RCommunity> {

    final BrowseCommunitiesFragment fragment;

    CommunityFeedAdapter(BrowseCommunitiesFragment fragment, BaseListLoader dataSource) {
        super(dataSource);
        this.fragment = fragment;
    }

    /**
     * Doubles the base class's offset, so the next page is requested twice as many rows before the
     * end as the base adapter would.
     */
    @Override
    protected int getPageOffset() {
        return 2 * super.getPageOffset();
    }

    @Override
    public int getItemCount() {
        // No communities means no rows at all, not even title rows.
        if (this.fragment.communities.size() == 0) {
            return this.fragment.communities.size();
        }

        // Exactly one non-empty store adds one title row; otherwise two are added. Example: 3
        // joined, 5 browsed and 8 communities give 10 rows.
        if ((this.fragment.joinedStore.getItemCount() == 0 && this.fragment.browseStore.getItemCount() > 0) ||
                (this.fragment.joinedStore.getItemCount() > 0 && this.fragment.browseStore.getItemCount() == 0)) {
            return this.fragment.communities.size() + 1;
        }

        return this.fragment.communities.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        if (this.fragment.communities.size() == 0) {
            return position;
        }

        RCommunity community = null;

        // With joined items, positions up to the joined count sit after one title and later ones
        // after two. Example: with 3 joined, position 2 maps to index 1 and position 5 to index 3.
        if (this.fragment.joinedStore.getItemCount() > 0) {
            int index = position <= this.fragment.joinedStore.getItemCount() ? position - 1 : position - 2;
            // Title rows and out-of-range indices get no community and fall back to their position
            // as the id.
            if (getItemViewType(position) == 3 && index >= 0 && index < this.fragment.communities.size()) {
                community = this.fragment.communities.get(index);
            }
        } else {
            // Without joined items only one title row precedes the cells; the index is clamped to
            // 0 for position 0.
            int index = position - 1;
            if (index < this.fragment.communities.size()) {
                community = this.fragment.communities.get(Math.max(index, 0));
            }
        }

        // Cells use a hash of the community id, so a community keeps its id when rows shift.
        return community != null ? community.getCommunityId().hashCode() : position;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: joined communities title, 2: explore title, 3: community cell.
        if (position == 0 && this.fragment.joinedStore.getItemCount() == 0 && this.fragment.browseStore.getItemCount() > 0) {
            return 2;
        }

        if (position == 0 && this.fragment.joinedStore.getItemCount() > 0) {
            return 1;
        }

        // With both sections present, the explore title sits right after the last joined cell.
        // Example: 3 joined puts it at position 4.
        if (this.fragment.joinedStore.getItemCount() > 0 &&
                position == this.fragment.joinedStore.getItemCount() + 1 &&
                this.fragment.browseStore.getItemCount() > 0) {
            return 2;
        }

        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Paging fires only when the bound row is within the last getPageOffset rows and the count
        // expression has reached 99 times the current stage. Example: stage 1 needs 99, stage 2
        // needs 198.
        if (position > this.getItemCount() - this.getPageOffset() &&
                this.fragment.communityAdapter.getItemCount() - this.fragment.joinedStore.getItemCount()
                        + this.fragment.browseStore.getItems().size() >= this.fragment.stage * 99) {

            // We fetch an rcommunity.
            RCommunity community;
            // The last community is read at count-3 when two title rows are counted and at count-2
            // when one is. Example: 10 rows with two titles gives index 7.
            if (this.fragment.joinedStore.getItemCount() > 0) {
                community = this.fragment.communities.get(this.getItemCount() - 3);
            } else {
                community = this.fragment.communities.get(this.getItemCount() - 2);
            }

            if (community != null) {

                // The community's rank is the paging cursor; a rank equal to lastTimestamp was
                // already requested and is skipped.
                final long next = community.getRank();
                if (next != this.fragment.lastTimestamp) {
                    this.fragment.isLoadingNextPage = true;

                    // dataSource must be a CommunityFilterList here, since its filterId scopes the
                    // page request. The loading flag is cleared when the request reports either a
                    // result or a fault.
                    TopCommunitiesPaging navigateCall = new TopCommunitiesPaging(((CommunityFilterList) dataSource).filterId);
                    navigateCall.loadMoreTopCommunities(next).addResultCallback((result, fault) ->
                            this.fragment.isLoadingNextPage = false);
                    // Stage and cursor advance as soon as the request starts, not when it
                    // completes, so binds before the reply do not request the same page again.
                    this.fragment.stage++;
                    this.fragment.lastTimestamp = next;
                }
            }
        }

        // Cells use the same position-to-index mapping as getItemId, with Math.max keeping 0 as
        // the lowest index.
        if (holder.getItemViewType() == 3 && this.fragment.communities.size() > 0) {
            CommunityCell cell = (CommunityCell) holder.itemView;

            int communityPosition;

            if (this.fragment.joinedStore.getItemCount() > 0) {
                if (position <= this.fragment.joinedStore.getItemCount()) {
                    communityPosition = position - 1;
                    if (Math.max(communityPosition, 0) < this.fragment.communities.size()) {
                        cell.bindCommunity(this.fragment.communities.get(Math.max(communityPosition, 0)), ProfileSource.BROWSE_COMMUNITIES);
                    }
                } else {
                    communityPosition = position - 2;
                    if (Math.max(communityPosition, 0) < this.fragment.communities.size()) {
                        cell.bindCommunity(this.fragment.communities.get(Math.max(communityPosition, 0)), ProfileSource.BROWSE_COMMUNITIES);
                    }
                }
            } else {
                communityPosition = position - 1;
                if (communityPosition < this.fragment.communities.size()) {
                    cell.bindCommunity(this.fragment.communities.get(Math.max(communityPosition, 0)), ProfileSource.BROWSE_COMMUNITIES);
                }
            }

            // Clicking on a persona acts as a click on the whole community cell.
            cell.getPersonasView().setOnPersonaClickListener((personaId, name) -> cell.performClick());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 2 both build a CommunityTitleView, differing only in the second constructor
        // argument; every other type becomes a community cell row.
        switch (viewType) {
            case 1:
                holder = new PersonaSectionHolder(this, new CommunityTitleView(parent.getContext(),
                        false, this.fragment.hasJoinedCommunities));
                break;
            case 2:
                holder = new PersonaListHolder(this, new CommunityTitleView(parent.getContext(), true,
                        this.fragment.hasJoinedCommunities));
                break;
            default:
                holder = new CommunityRowHolder(this, new CommunityCell(parent.getContext(),
                        ProfileSource.BROWSE_COMMUNITIES, 0));
        }

        // Detach the item view from any parent it already has.
        if (holder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }

        return holder;
    }
}
