/*
 * Turns CharacterFilter reports into short toasts on the profile screen. A digit gets the
 * numbers-not-allowed message, and a symbol gets the emoji-not-allowed message.
 */
package com.hello.hello.registration.onboarding;

import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.themed.CharacterFilter;

class NameValidationListener implements CharacterFilter.FilterListener {

    final SetupProfileFragment owner;

    NameValidationListener(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDigit() {
        CommonUtils.showToastResource(owner.getContext(), R.string.registration_name_not_allow_numbers, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSymbol() {
        CommonUtils.showToastResource(owner.getContext(), R.string.registration_name_not_allow_emoji, Toast.LENGTH_SHORT);
    }
}
