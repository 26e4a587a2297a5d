/*
 * Reacts to every edit in the search bar by clearing the persona selection and asking the activity
 * to reapply its filter. It does not set the activity's searchQuery itself.
 */
package com.hello.hello.communities.choose_community;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final ChooseCommunityActivity activity;

    SearchTextWatcher(ChooseCommunityActivity ref) {
        super();
        this.activity = ref;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.personasView.clearSelection();
        activity.applySelection();
    }
}
