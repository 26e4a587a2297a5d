/*
 * Starts one location autocomplete request for the trimmed text of the fragment's location field.
 * It shows the suggestions layout and sends results to locationLoadCallback or errorCallback.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

import com.hello.hello.service.sync.LocationSync;

class SearchRunnable implements Runnable {

    final EditCommunityFragment fragment;

    SearchRunnable(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // dirty marks a request in flight, and OptionsLoadedCallback and ResetLoadingCallback
        // clear it. A run while it is set, or before the field and list exist, does nothing.
        if (fragment.locationEdit != null && fragment.locationRecycler != null && !fragment.dirty) {
            fragment.dirty = true;
            // This is when the request started. SearchWatcher compares against it to decide
            // whether to search at once or wait.
            fragment.lastEditTime = System.currentTimeMillis();
            String location = fragment.locationEdit.getTextTrimmed();

            fragment.locationLayout.setVisibility(View.VISIBLE);
            LocationSync.autocompleteLocation(location).bindTo(fragment.getPromises()).addCallbacks(
                    fragment.locationLoadCallback,
                    fragment.errorCallback
            );
        }
    }
}
