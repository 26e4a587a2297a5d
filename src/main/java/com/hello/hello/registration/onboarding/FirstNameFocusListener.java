/*
 * Each time the first name field loses focus, logs its trimmed text to analytics, skipping empty
 * or whitespace-only input; gaining focus does nothing.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import com.hello.hello.service.AnalyticsEvents;

class FirstNameFocusListener implements View.OnFocusChangeListener {

    final SetupProfileFragment owner;

    FirstNameFocusListener(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            final String firstName = owner.firstNameInput.getTextTrimmed();
            if(firstName.length() > 0) {
                AnalyticsEvents.registrationEvents.logRegistrationFirstNameSet(firstName);
            }
        }
    }
}
