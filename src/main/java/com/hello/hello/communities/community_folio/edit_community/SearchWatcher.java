/*
 * Drives location search from typing in the fragment's location field. Empty text selects code
 * "000" with an empty name. Text that passes TEXT_TINY_NONEMPTY and has three or more characters
 * triggers a search. Anything else hides the suggestions.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchWatcher extends SimpleTextWatcher {

    final EditCommunityFragment fragment;

    SearchWatcher(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text changes made while the field lacks focus neither search nor change the selection.
        if (!fragment.locationEdit.isFocused()) {
            return;
        }

        String location = editable.toString().trim();

        if (TextUtils.isEmpty(location)) {
            fragment.onLocationSelected("000", "");
        } else if (InputValidation.TEXT_TINY_NONEMPTY.isValid(location) &&
                location.length() > 2) { // Only run when the text has more than 2 characters
            long diff = System.currentTimeMillis() - fragment.lastEditTime;

            // If more than 2000 ms have passed since the last request started, the search runs at
            // once. Otherwise any pending run is replaced by one 1000 ms later. For example, a
            // keystroke 1500 ms after a request posts a run, and each further keystroke within
            // that second pushes it back.
            if (diff > 2000) {
                // Load suggestions immediately
                fragment.handler.removeCallbacks(fragment.refreshRunnable);
                // A pending delayed run is removed first, so this search is not followed by a
                // duplicate one.
                fragment.refreshRunnable.run();
            } else {
                fragment.handler.removeCallbacks(fragment.refreshRunnable);
                fragment.handler.postDelayed(fragment.refreshRunnable, 1000);
            }
        } else {
            fragment.locationLayout.setVisibility(View.GONE);
        }
    }
}
