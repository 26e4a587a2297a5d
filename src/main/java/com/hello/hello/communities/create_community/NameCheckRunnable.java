/*
 * Runs one location autocomplete search for the text in the owner's location field. Results go to
 * locationLoadCallback and faults go to faultCallback.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import com.hello.hello.service.sync.LocationSync;

class NameCheckRunnable implements Runnable {
    final CreateCommunityDetailsFragment owner;

    NameCheckRunnable(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skips the search when the views are gone or a search is still running; the
        // loadingLocations flag is set here and cleared elsewhere, for example by
        // SavingFaultHandler after a fault.
        if (owner.locationEdit == null || owner.locationRecycler == null || owner.loadingLocations) {
            return;
        }

        owner.loadingLocations = true;
        owner.lastSearchTime = System.currentTimeMillis();

        String currentText = owner.locationEdit.getTextTrimmed();
        owner.locationLayout.setVisibility(View.VISIBLE);
        LocationSync.autocompleteLocation(currentText).bindTo(owner.getPromises()).addCallbacks(owner.locationLoadCallback, owner.faultCallback);
    }
}
