/*
 * Opens the tapped search result. It takes the community id at the clicked position from the
 * fragment's SearchList and starts CommunityFolioActivity for it. It then logs an explore event
 * from community search and hides the keyboard.
 */
package com.hello.hello.communities.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.service.AnalyticsEvents;

class SearchItemClickListener implements HeaderRecyclerView.OnItemClickListener {

    final CommunitySearchFragment fragment;

    SearchItemClickListener(CommunitySearchFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        String item = this.fragment.dataSource.getItem(position);

        // A position with no loaded id is ignored.
        if (item == null) {
            return;
        }

        Intent intent = CommunityFolioActivity.createIntent(this.fragment.getActivity(), item);
        AnalyticsEvents.CommunityEvents.logCommunityExplore(item,
                AnalyticsEvents.ScreenSource.COMMUNITY_SEARCH);
        this.fragment.startActivity(intent);
        this.fragment.hideKeyboard();
    }
}
