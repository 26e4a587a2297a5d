/*
 * When the user starts dragging the contacts list while the fragment's search field has focus,
 * this clears that focus and hides the soft keyboard. Other scroll states, and drags while the
 * search field is unfocused, are left alone.
 */
package com.hello.hello.friends.invite;

import com.hello.hello.helpers.CommonUtils;

import androidx.recyclerview.widget.RecyclerView;

class HideKeyboardOnScrollListener extends RecyclerView.OnScrollListener {
    final ContactsFragment fragment;

    HideKeyboardOnScrollListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.searchBarView.getEditText().isFocused()) {
            fragment.searchBarView.getEditText().clearFocus();
            CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
        }
    }
}
