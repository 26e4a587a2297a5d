package com.hello.hello.potentials;

import android.view.View;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.UserSearchResult;

/**
 * The callback to handle search results
 */
class SearchResultCallback implements Promise.SuccessCallback<UserSearchResult> {

    /**
     * Owning fragment. This callback reads and writes the fragment's package-visible fields
     * directly.
     */
    final PotentialsSearchFragment fragment;

    SearchResultCallback(PotentialsSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every result is cached under its query. Only a result whose query still matches the search
     * bar text updates the list, so a late reply to an older query only fills the cache.
     */
    @Override
    public void onSuccess(UserSearchResult result) {
        // Keep the result in the map
        fragment.resultsByQuery.put(result.getQuery(), result);

        // Only display results corresponding to the current search entered by the user
        if (fragment.getSearchText().equals(result.getQuery())) {
            fragment.shownQuery = result.getQuery();
            fragment.resultUserIds = fragment.resultsByQuery.get(result.getQuery()).getUserIdsArray();
            fragment.adapter.notifyDataSetChanged();
        }

        // Change the visibility state accordingly
        fragment.hideErrorState();

        fragment.progressBarFrame.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // The query leaves the loading set when its result arrives, whether or not the result was
        // displayed.
        fragment.loadingQueries.remove(result.getQuery());
    }
}
