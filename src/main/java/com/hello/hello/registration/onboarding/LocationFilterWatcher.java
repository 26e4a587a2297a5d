/*
 * Reacts to edits in the location field by clearing the current selection and running or
 * scheduling owner.searchRunnable.
 */
package com.hello.hello.registration.onboarding;

import android.text.Editable;
import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class LocationFilterWatcher extends SimpleTextWatcher {

    final LocationFragment owner;

    LocationFilterWatcher(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String text = s.toString().trim();
        // Any edit drops the selection, so Continue stays disabled until a location is picked
        // again.
        owner.selectedId = "";
        owner.updateContinueButton();
        // A search needs text that passes TEXT_TINY_NONEMPTY and has at least 3 characters after
        // trimming; shorter text only hides the list.
        if (InputValidation.TEXT_TINY_NONEMPTY.isValid(text) && text.length() > 2) {
            // If the last search started more than 2000 ms ago, the search runs now. Otherwise it
            // waits 1000 ms, and every further edit restarts that wait.
            if (System.currentTimeMillis() - owner.lastSearchTime > 2000) {
                owner.handler.removeCallbacks(owner.searchRunnable);
                owner.searchRunnable.run();
            } else {
                owner.handler.removeCallbacks(owner.searchRunnable);
                owner.handler.postDelayed(owner.searchRunnable, 1000);
            }
        } else {
            owner.locationListLayout.setVisibility(View.GONE);
        }
    }
}
