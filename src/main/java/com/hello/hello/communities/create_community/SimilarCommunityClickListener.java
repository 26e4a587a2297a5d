/*
 * Opens the community card pager for a tapped row. It passes every non-null community id from the
 * fragment's search list and the index at which the pager should start.
 */
package com.hello.hello.communities.create_community;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.community_card.CommunityCardPagerActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;

import java.util.ArrayList;

class SimilarCommunityClickListener implements HeaderRecyclerView.OnItemClickListener {
    final SimilarCommunitiesFragment fragment;

    SimilarCommunityClickListener(SimilarCommunitiesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        ArrayList<String> list = new ArrayList<>(fragment.viewModel.getItemCount());
        // If the tapped position is past the end of the list, this raw position is passed on
        // unchanged.
        int startPosition = position;
        for (int i = 0; i < fragment.viewModel.getItemCount(); i++) {
            if (i == position) {
                // The start index is the number of ids kept before the tapped row; for example,
                // with rows [a, null, c, d] and row 3 tapped, it becomes 2.
                startPosition = list.size();
            }
            String communityId = fragment.viewModel.getItem(i);
            if (communityId != null) {
                list.add(communityId);
            }
        }

        // The tapped position is shifted past the left-out null ids before it goes to the pager.
        Intent intent = CommunityCardPagerActivity.createIntent(fragment.getActivity(), list, startPosition);
        fragment.startActivity(intent);
    }
}
