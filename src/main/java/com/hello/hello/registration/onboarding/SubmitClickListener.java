/*
 * Logs the tap, then opens the photo options from the profile screen. Results come back to
 * owner.activityResultListener.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.service.AnalyticsEvents;

class SubmitClickListener implements View.OnClickListener {

    final SetupProfileFragment owner;

    SubmitClickListener(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.registrationEvents.logRegistrationPhotoClicked();
        // Both name fields lose focus first, which fires any focus-change listeners on them before
        // the picker opens.
        owner.firstNameInput.clearFocus();
        owner.lastNameInput.clearFocus();
        PhotoPicker.forFragment(owner.getRegistrationActivity(), owner)
                .showPhotoOptions(owner.activityResultListener);
    }
}
