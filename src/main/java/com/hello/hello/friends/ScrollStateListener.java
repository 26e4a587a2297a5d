package com.hello.hello.friends;

import com.hello.hello.helpers.CommonUtils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener used for clearing focus of the search bar when the list is scrolled.
 */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final FriendListFragment fragment;

    ScrollStateListener(FriendListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only when a drag starts while the search field has focus. Flinging and settling are
        // ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                fragment.searchBar.getEditText().isFocused()) {
            fragment.searchBar.getEditText().clearFocus();
            CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
        }
    }
}
