/*
 * Shows the communities list held by CommunityListFragment, one CommunityCell per entry. Each
 * bound cell opens CommunityFolioActivity for its community id, and logs the visit as an explore
 * from the profile's all-communities screen.
 */
package com.hello.hello.communities.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.communities.views.CommunityCell;
import com.hello.hello.service.AnalyticsEvents;

class CommunityListAdapter extends RecyclerView.Adapter {

    final CommunityListFragment fragment;

    CommunityListAdapter(CommunityListFragment fragment) { this.fragment = fragment; }

    @Override
    public int getItemCount() {
        // Reads the fragment's list directly, so the fragment must have filled it in onResume
        // before the count is asked.
        return this.fragment.communities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommunityCell communityCell = (CommunityCell) holder.itemView;

        if (this.fragment.communities != null && this.fragment.communities.size() > 0) {
            communityCell.setViewData(this.fragment.communities.get(position));
            // The click listener is replaced on every bind, so a recycled cell opens the community
            // it currently shows.
            communityCell.setOnClickListener(v -> {
                Intent intent = CommunityFolioActivity.createIntent(this.fragment.getActivity(), communityCell.getCommunityId());
                AnalyticsEvents.CommunityEvents.logCommunityExplore(communityCell.getCommunityId(),
                        AnalyticsEvents.ScreenSource.PROFILE_ALL_COMMUNITIES);
                this.fragment.getActivity().startActivity(intent);
            });
        } else {
            communityCell.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are created with the fragment's activity as context, so the fragment must be
        // attached.
        CommunityCell view = new CommunityCell(this.fragment.getActivity());
        return new CommunityItemHolder(this, view);
    }
}
