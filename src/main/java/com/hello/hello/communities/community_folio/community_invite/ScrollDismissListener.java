/*
 * The fragment attaches this to the invite RecyclerView, and it reacts only when a user starts
 * dragging the list.
 */
package com.hello.hello.communities.community_folio.community_invite;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Clears the focus of the SearchBarView when the user starts dragging the list.
 */
class ScrollDismissListener extends RecyclerView.OnScrollListener {

    final CommunityInviteFragment fragment;

    ScrollDismissListener(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        // Only the dragging state counts, so programmatic scrolls such as scrollToPosition(0)
        // after a filter change keep the search focus.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                fragment.searchBar.getEditText().isFocused()) {

            fragment.searchBar.getEditText().clearFocus();
            fragment.hideKeyboard();
        }
    }
}
