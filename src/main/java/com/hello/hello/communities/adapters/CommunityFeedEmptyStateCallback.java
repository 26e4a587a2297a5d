/*
 * Answers the browse footer's questions from the fragment's browseStore. It reports the loading
 * state, whether a persona filter (a non-zero filterId) is set, and whether the store has no
 * items, treating a missing store as empty. It never reports search matches, and reload does
 * nothing.
 */
package com.hello.hello.communities.adapters;

import com.hello.hello.communities.views.CommunitiesFooterView;

/**
 * Supplies the browse tab footer with the state of the browsed communities list.
 */
class CommunityFeedEmptyStateCallback implements CommunitiesFooterView.FooterDataSource {

    final BrowseCommunitiesFragment fragment;

    CommunityFeedEmptyStateCallback(BrowseCommunitiesFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean hasSearchMatches() { return false; }

    @Override
    public boolean isLoading() {
        return this.fragment.browseStore.isLoading();
    }

    @Override
    public boolean hasPersonaFilter() {
        return this.fragment.browseStore != null && this.fragment.browseStore.filterId != 0;
    }

    @Override
    public boolean isEmpty() {
        return this.fragment.browseStore == null || this.fragment.browseStore.getItemCount() == 0;
    }

    @Override
    public void reload() {
    }
}
