/*
 * Opens the community screen for a tapped joined community and logs an explore event with the
 * joined-tab source. The tapped position is used directly as the store index, with no header
 * adjustment. Taps that resolve to no item are ignored.
 */
package com.hello.hello.communities.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.AnalyticsEvents;

class JoinedItemClickListener implements HeaderRecyclerView.OnItemClickListener {

    final JoinedCommunitiesFragment fragment;

    JoinedItemClickListener(JoinedCommunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {

        final RCommunity community = fragment.joinedStore.getItem(position);
        if (community == null) {
            return;
        }
        Intent intent = CommunityFolioActivity.createIntent(fragment.getActivity(), community.getCommunityId());
        AnalyticsEvents.CommunityEvents.logCommunityExplore(community.getCommunityId(),
            AnalyticsEvents.ScreenSource.COMMUNITY_JOINED);
        // The activity is started through the fragment, so the fragment's host activity launches
        // it.
        fragment.startActivity(intent);

    }
}
