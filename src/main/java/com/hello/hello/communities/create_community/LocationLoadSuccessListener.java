package com.hello.hello.communities.create_community;

import android.widget.ScrollView;

import java.util.LinkedHashMap;

import com.hello.hello.helpers.promise.Promise;

/**
 * Receives location suggestions. The map keys become the suggestion list in LinkedHashMap
 * insertion order.
 */
class LocationLoadSuccessListener implements Promise.SuccessCallback<LinkedHashMap<String, String>> {
    final CreateCommunityDetailsFragment owner;

    LocationLoadSuccessListener(CreateCommunityDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LinkedHashMap<String, String> result) {
        // Set that the location options are no longer being loaded.
        owner.loadingLocations = false;

        // The size is read before replacement. The jump to the bottom happens only when the
        // previous list was empty, so later reloads keep the user's scroll position.
        int lastSize = owner.locationNames.size();
        owner.locationNames = result;
        owner.suggestions = owner.locationNames.keySet().toArray(new String[owner.locationNames.size()]);
        owner.recyclerAdapter.notifyDataSetChanged();

        // See if it is possible to follow the user's suggestion list as it grows
        if (lastSize == 0) {
            owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
