package com.hello.hello.communities.create_community;

import android.text.Editable;
import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * Attached to the location field in CreateCommunityDetailsFragment. Every edit clears the current
 * selection and refreshes suggestions, with a debounce.
 */
class DescriptionTextWatcher extends SimpleTextWatcher {
    final CreateCommunityDetailsFragment owner;

    DescriptionTextWatcher(CreateCommunityDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();

        // Until we know if the text belongs to a location we have to set that there isn't a valid
        // selected location.
        owner.onLocationSelected(null, null);

        // A search needs at least three trimmed characters that also pass TEXT_TINY_NONEMPTY.
        // Anything shorter hides the suggestions.
        if (InputValidation.TEXT_TINY_NONEMPTY.isValid(text) && text.length() > 2) {
            // When more than 2000 ms have passed since lastSearchTime, the search runs at once.
            // Any pending run is removed first, so only one search fires for the latest text.
            if ((System.currentTimeMillis() - owner.lastSearchTime) > 2000) {
                // It is safe to refresh the list instantly if the time is large enough
                owner.handler.removeCallbacks(owner.refreshRunnable);
                owner.refreshRunnable.run();
            } else {
                // Else the list has to be updated after a second with the latest search term
                owner.handler.removeCallbacks(owner.refreshRunnable);
                owner.handler.postDelayed(owner.refreshRunnable, 1000);
            }
        } else {
            owner.locationLayout.setVisibility(View.GONE);
        }
    }
}
