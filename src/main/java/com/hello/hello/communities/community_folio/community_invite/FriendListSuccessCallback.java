/*
 * Handles a successful swipe-to-refresh friend listing. It stops the spinner, shows the list and
 * redraws rows from the fragment's existing users query.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;

class FriendListSuccessCallback implements Promise.SuccessCallback<ListResult<String[]>> {

    final CommunityInviteFragment fragment;

    FriendListSuccessCallback(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ListResult<String[]> value) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // Only FriendListCallback creates the adapter, so a refresh that finishes before that
        // first result skips the redraw.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
