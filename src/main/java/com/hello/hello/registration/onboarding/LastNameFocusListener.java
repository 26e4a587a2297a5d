/*
 * Each time the last name field loses focus, logs its trimmed text to analytics, skipping empty or
 * whitespace-only input; gaining focus does nothing.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import com.hello.hello.service.AnalyticsEvents;

class LastNameFocusListener implements View.OnFocusChangeListener {

    final SetupProfileFragment owner;

    LastNameFocusListener(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            final String lastName = owner.lastNameInput.getTextTrimmed();
            if (lastName.length() > 0) {
                AnalyticsEvents.registrationEvents.logRegistrationLastNameSet(lastName);
            }
        }
    }
}
