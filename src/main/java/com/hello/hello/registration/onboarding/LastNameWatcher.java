/*
 * After every edit, copies the trimmed last name into RegistrationData, then refreshes the owner's
 * progress bar and continue button so they can reflect it.
 */
package com.hello.hello.registration.onboarding;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.service.RegistrationData;

class LastNameWatcher extends SimpleTextWatcher {

    final SetupProfileFragment owner;

    LastNameWatcher(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegistrationData.getInstance().setLastName(s.toString().trim());
        owner.clipProgressBar.update();
        owner.updateContinueButton();
    }
}
