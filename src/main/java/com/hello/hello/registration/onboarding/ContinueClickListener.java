/*
 * Handles the Continue tap on the location screen. When both a selected id and name are set, it
 * stores the location in RegistrationData through selectLocation with saving on, then leaves the
 * screen.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final LocationFragment owner;

    ContinueClickListener(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.continueButton.setEnabled(false);
        owner.hideKeyboard();
        if (owner.selectedId != null && owner.selectedName != null) {
            owner.selectLocation(owner.selectedId, owner.selectedName, true);
            owner.getFragmentManager().popBackStack();
        }
    }
}
