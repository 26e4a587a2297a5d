package com.hello.hello.friends.invite;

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
        if (fragment.searchBar.getText().length() == 0) {
            // Hide no results if showing
            if (fragment.noResultsShown) {
                fragment.hideNoResults();
            }

            // Add listener to recycler view
            fragment.contactsList.addOnScrollListener(fragment.hideKeyboardScrollListener);

            // Reset the adapter
            fragment.sectionAdapter.setItems(fragment.contacts);
            fragment.hideKeyboard();
        } else {
            // Remove the hide keyboard listener
            fragment.contactsList.removeOnScrollListener(fragment.hideKeyboardScrollListener);

            // Let the adapter update
            fragment.sectionAdapter.applyQuery(fragment.searchBar.getText());

            // Check if there are any results and if they haven't, show the no results page
            if (fragment.sectionAdapter.getItemCount() == 0) {
                // The flag makes the no-results view show once for each run of empty results.
                if (!fragment.noResultsShown) {
                    fragment.showNoResults();
                    fragment.noResultsShown = true;
                }
            } else if (fragment.noResultsShown) {
                fragment.hideNoResults();
            }
        }

    }
}
