/*
 * Answers the joined-tab empty-state footer's queries from the fragment's `joinedStore`, and
 * forwards its reload to the fragment's load-more listener.
 */
package com.hello.hello.communities.adapters;

import com.hello.hello.communities.views.CommunitiesFooterView;

class JoinedFooterCallbacks implements CommunitiesFooterView.FooterDataSource {

    final JoinedCommunitiesFragment fragment;

    JoinedFooterCallbacks(JoinedCommunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {

        if (fragment.loadMoreListener != null)
            fragment.loadMoreListener.onLoadMore();
    }

    @Override
    public boolean hasPersonaFilter() {
        return fragment.joinedStore.hasPersonaFilter();
    }

    @Override
    public boolean isLoading() {
        return fragment.joinedStore.isLoading();
    }

    @Override
    public boolean hasSearchMatches() {
        // The answer is whether the store has a query set.
        return fragment.joinedStore.hasQuery();
    }

    @Override
    public boolean isEmpty() {
        // A store that does not exist yet, as before `onViewCreated`, counts as empty.
        return (fragment.joinedStore == null || fragment.joinedStore.getItemCount() == 0);
    }
}
