/*
 * Hides the search fragment's keyboard on every scroll-state change of the results list.
 */
package com.hello.hello.communities.adapters;

import androidx.recyclerview.widget.RecyclerView;

class SearchScrollListener extends RecyclerView.OnScrollListener {

    final CommunitySearchFragment fragment;

    SearchScrollListener(CommunitySearchFragment fragment) { this.fragment = fragment; }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every scroll-state change, including settling to idle, hides the keyboard.
        this.fragment.hideKeyboard();
    }
}
