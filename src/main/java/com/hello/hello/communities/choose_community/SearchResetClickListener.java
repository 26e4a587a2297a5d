/*
 * Resets the filter to "all personas": it clears the persona selection and search text, then
 * reapplies the activity's filter.
 */
package com.hello.hello.communities.choose_community;

import android.view.View;

class SearchResetClickListener implements View.OnClickListener {

    final ChooseCommunityActivity activity;

    SearchResetClickListener(ChooseCommunityActivity ref) {
        this.activity = ref;
    }

    @Override
    public void onClick(View v) {
        activity.personasView.clearSelection();
        activity.searchQuery = null;
        this.activity.hideKeyboard();
        // As in the persona listener, the watcher is taken off during clearText so the change does
        // not trigger its own clear-and-apply pass.
        activity.searchBar.removeTextWatcher(activity.searchWatcher);
        activity.searchBar.clearText();
        activity.searchBar.addTextWatcher(activity.searchWatcher);
        activity.searchBar.clearFocus();
        activity.applySelection();
    }
}
