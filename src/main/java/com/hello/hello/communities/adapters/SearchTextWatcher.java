/*
 * Runs a community search after each edit, once the text has three or more characters.
 */
package com.hello.hello.communities.adapters;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final CommunitySearchFragment fragment;

    SearchTextWatcher(CommunitySearchFragment fragment) { this.fragment = fragment; }

    @Override
    public void afterTextChanged(Editable s) {
        // Shorter text starts no search and leaves the previous query in place. Example: typing
        // "ab" does nothing, while "abc" searches.
        if (s.length() >= 3) {
            this.fragment.search(s.toString());
        }
    }
}
