/*
 * Answers the search footer's questions from the fragment's SearchList: whether the current query
 * passes the SEARCH input rule, whether the list is loading, and whether it has no items. It never
 * reports a persona filter, and reload does nothing.
 */
package com.hello.hello.communities.adapters;

import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.enums.InputValidation;

class SearchEmptyStateCallback implements CommunitiesFooterView.FooterDataSource {

    final CommunitySearchFragment fragment;

    SearchEmptyStateCallback(CommunitySearchFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean hasSearchMatches() {
        return InputValidation.SEARCH.isValid(this.fragment.dataSource.getQuery());
    }

    @Override
    public boolean isLoading() {
        return this.fragment.dataSource.isLoading();
    }

    @Override
    public boolean hasPersonaFilter() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // A source not yet created counts as empty.
        return this.fragment.dataSource == null || this.fragment.dataSource.getItemCount() == 0;
    }

    @Override
    public void reload() {
    }
}
