package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.enums.BirthdayDisplay;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.service.sync.UserSync;

/**
 * A listener for clicks to the user profile save button.
 */
class SaveProfileClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    SaveProfileClickListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    /**
     * Saves only the birthday privacy choice. The request is not awaited, and a failure shows the
     * owner's save-failure toast.
     */
    @Override
    public void onClick(View v) {
        // Apply the privacy preference switches.
        boolean showFullBirthday = owner.showBirthdaySwitch.isChecked();
        boolean showAge = owner.showAgeSwitch.isChecked();

        // Two switches give four cases. Both off sends FULL with PRIVATE, so the privacy level,
        // not the display mode, is what hides the data.
        if (showFullBirthday && showAge) {
            // Show the full birthday to the public.
            UserSync.setBirthdayPrivacy(BirthdayDisplay.FULL, PrivacyLevel.PUBLIC).bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
        } else if (showFullBirthday && !showAge) {
            // Show only the birthday to the public.
            UserSync.setBirthdayPrivacy(BirthdayDisplay.BIRTHDAY_ONLY, PrivacyLevel.PUBLIC).bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
        } else if (!showFullBirthday && showAge) {
            // Show birthyear only to the public.
            UserSync.setBirthdayPrivacy(BirthdayDisplay.YEAR_ONLY, PrivacyLevel.PUBLIC).bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
        } else {
            // Hide all of this info.
            UserSync.setBirthdayPrivacy(BirthdayDisplay.FULL, PrivacyLevel.PRIVATE).bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
        }

        // Leaves the screen at once, without waiting for the save to finish.
        owner.getActivity().onBackPressed();
    }
}
