/*
 * Re-runs the friend search on every edit of the search bar. Each change stores the bar's current
 * text as the query and reloads users.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final CommunityInviteFragment fragment;

    SearchTextWatcher(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.setSearchQuery(fragment.searchBar.getText());
    }
}
