/*
 * Handles the Continue tap on the birthday screen. If the picked date passes
 * BirthdayFragment.isOldEnough, it saves and logs the date and leaves the screen. Otherwise it
 * shows an age dialog and marks the birthday field as in error.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.Date;

class BirthdayContinueListener implements View.OnClickListener {

    final BirthdayFragment owner;

    BirthdayContinueListener(BirthdayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Resetting untouched before the final updateContinueButton makes the button draw gray
        // after either branch.
        owner.untouched = true;
        if(owner.isOldEnough()) {
            final Date date = owner.toDate(owner.year, owner.month, owner.day);
            RegistrationData.getInstance().setBirthday(date);
            AnalyticsEvents.registrationEvents.logRegistrationBirthdaySet(date.toString());
            owner.hideKeyboard();
            owner.getFragmentManager().popBackStack();
        } else {
            final AlertDialog.Builder builder = DialogFactory.newInstance(owner.getActivity());
            builder.setMessage(R.string.register_birthday_fragment_age_requirement);
            // A null listener means OK only closes the dialog.
            builder.setPositiveButton(R.string.common_okay, null);
            builder.show();
            owner.birthdayText.setErrorFound(true);
        }
        owner.updateContinueButton();
    }
}
