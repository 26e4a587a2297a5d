/*
 * Hides the soft keyboard every time the joined list's scroll state changes, such as when a drag
 * begins.
 */
package com.hello.hello.communities.adapters;

import androidx.recyclerview.widget.RecyclerView;

class JoinedScrollListener extends RecyclerView.OnScrollListener {

    final JoinedCommunitiesFragment fragment;

    JoinedScrollListener(JoinedCommunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        fragment.hideKeyboard();
    }
}
