/*
 * Copies each picked date into the owning BirthdayFragment, with the month zero-based as
 * DatePicker reports it. It then marks the date touched, clears the birthday error, and refreshes
 * the date text and the continue button.
 */
package com.hello.hello.registration.onboarding;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final BirthdayFragment owner;
    DateChangedListener(BirthdayFragment _owner) {owner = _owner;}

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.year = year;
        owner.month = monthOfYear;
        owner.day = dayOfMonth;
        owner.untouched = false;
        owner.birthdayText.setErrorFound(false);
        owner.updateDateText();
        owner.updateContinueButton();
    }
}
