package com.hello.hello.friends;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * A search bar text listener, which updates the friend search query as the text changes.
 */
class SearchTextWatcher extends SimpleTextWatcher {
    final FriendListFragment fragment;

    SearchTextWatcher(FriendListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the search bar's text, not the Editable. Every change re-runs the friends query.
        fragment.presenter.setSearchQuery(fragment.searchBar.getText());
    }
}
