/*
 * Installs a new batch of location suggestions. It clears the fragment's in-flight flag, replaces
 * locationNames, rebuilds cityNames, and refreshes the list.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.widget.ScrollView;

import com.hello.hello.helpers.promise.Promise;

import java.util.LinkedHashMap;

class OptionsLoadedCallback implements Promise.SuccessCallback<LinkedHashMap<String, String>> {

    final EditCommunityFragment fragment;

    OptionsLoadedCallback(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LinkedHashMap<String, String> result) {
        // Clearing dirty allows SearchRunnable to start the next request.
        fragment.dirty = false;
        int oldNumItems = fragment.locationNames.size();
        fragment.locationNames = result;
        // LinkedHashMap keys come back in insertion order, so the rows follow the order of the
        // result.
        fragment.cityNames = fragment.locationNames.keySet().toArray(new String[fragment.locationNames.size()]);
        fragment.adapter.notifyDataSetChanged();

        // If the locations weren't shown before, scroll down
        if (oldNumItems == 0) {
            fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
