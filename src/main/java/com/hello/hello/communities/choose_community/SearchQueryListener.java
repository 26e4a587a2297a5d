package com.hello.hello.communities.choose_community;

import com.hello.hello.helpers.views.SearchBarView;

/**
 * Listens for changes in the search query and updates the UI after every search.
 */
class SearchQueryListener implements SearchBarView.OnSearchListener {

    final ChooseCommunityActivity activity;

    SearchQueryListener(final ChooseCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(final String query) {
        // The query is stored before the list is cleared and re-filtered, so applySelection works
        // from the new text. The keyboard is hidden after every search.
        activity.searchQuery = query;
        activity.personasView.clearSelection();
        activity.applySelection();
        activity.hideKeyboard();
    }
}
