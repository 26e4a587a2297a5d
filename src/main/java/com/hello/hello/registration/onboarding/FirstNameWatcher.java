/*
 * After every edit, copies the trimmed first name into RegistrationData, then refreshes the
 * owner's progress bar and continue button. The store comes first so the refreshes that follow can
 * reflect the new name.
 */
package com.hello.hello.registration.onboarding;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.service.RegistrationData;

class FirstNameWatcher extends SimpleTextWatcher {

    final SetupProfileFragment owner;

    FirstNameWatcher(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegistrationData.getInstance().setFirstName(s.toString().trim());
        owner.clipProgressBar.update();
        owner.updateContinueButton();
    }
}
