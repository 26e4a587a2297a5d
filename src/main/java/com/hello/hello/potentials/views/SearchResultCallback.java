/*
 * Handles a successful search. It caches the result under its query and publishes the result's ids
 * to the fragment, then refreshes the adapter, hides the error overlay and progress frame, and
 * adds the footer view as a header.
 */
package com.hello.hello.potentials.views;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.UserSearchResult;

class SearchResultCallback implements Promise.SuccessCallback<UserSearchResult> {

    final PotentialConnectionsFragment fragment;

    SearchResultCallback(PotentialConnectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserSearchResult result) {
        fragment.resultsCache.put(result.getQuery(), result);
        // This reads back the entry just stored, so the ids are those of this result.
        fragment.userIds = fragment.resultsCache.get(result.getQuery()).getUserIdsArray();
        fragment.adapter.notifyDataSetChanged();
        fragment.showResults();
        fragment.hideProgress();
        fragment.showRecyclerView();
        fragment.resultsRecyclerView.addHeader(fragment.footerView);
    }


}
