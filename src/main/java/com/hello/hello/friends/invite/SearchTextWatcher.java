package com.hello.hello.friends.invite;

import com.hello.hello.helpers.CommonUtils;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
    final ContactsFragment fragment;

    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text restores the full contacts list and re-adds the keyboard-hiding listener.
        // That listener is removed while a query is active.
        if (fragment.searchBarView.getText().length() == 0) {
            // Hide no results if showing
            if (fragment.searchEmptyShown) {
                fragment.removeNoSearchResults();
            }

            // Add listener to recycler view
            fragment.listView.addOnScrollListener(fragment.scrollListener);

            // Reset the adapter
            fragment.contactsAdapter.setItems(fragment.contacts);
            CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
        } else {
            // Remove the hide keyboard listener
            fragment.listView.removeOnScrollListener(fragment.scrollListener);

            // Let the adapter update
            fragment.contactsAdapter.applyQuery(fragment.searchBarView.getText());

            // Check if there are any results and if they haven't, show the no results page
            if (fragment.contactsAdapter.getItemCount() == 0) {
                // The flag makes the no-results view show once for each run of empty results.
                if (!fragment.searchEmptyShown) {
                    fragment.showNoSearchResults();
                    fragment.searchEmptyShown = true;
                }
            } else if (fragment.searchEmptyShown) {
                fragment.removeNoSearchResults();
            }
        }

    }
}
