/*
 * Starts one autocomplete request for the trimmed field text. It shows the form spinner and hides
 * the list while keeping its space. Results go to owner.locationsLoaded or owner.searchFailed.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import com.hello.hello.service.sync.RegistrationApi;

class LocationSearchRunnable implements Runnable {
    final LocationFragment owner;

    LocationSearchRunnable(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing while a request is in flight, so text typed meanwhile starts no search of
        // its own.
        if (owner.filterText != null && owner.locationList != null && !owner.searching) {
            owner.formProgressBar.setVisibility(View.VISIBLE);
            owner.locationListLayout.setVisibility(View.INVISIBLE);
            owner.searching = true;
            owner.lastSearchTime = System.currentTimeMillis();
            RegistrationApi.autocompleteLocation(owner.filterText.getTextTrimmed())
                    .bindTo(owner.getPromises())
                    .addCallbacks(owner.locationsLoaded, owner.searchFailed);
        }
    }
}
