/*
 * Shows a date picker for the user's birthday and mirrors the chosen date into a formatted text
 * field. The date is kept in three package fields: year, month and day. The picker starts on
 * today, moves to a birthday already stored in RegistrationData, and cannot go past the end of the
 * current year. DateChangedListener and BirthdayContinueListener share these fields and drive
 * updateDateText, isOldEnough and updateContinueButton. The continue listener stores the birthday
 * only when the age check passes.
 */
package com.hello.hello.registration.onboarding;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.Calendar;
import java.util.Date;

public class BirthdayFragment extends RegistrationFragment {

    public static BirthdayFragment newInstance(){
        return new BirthdayFragment();
    }

    private View rootView;
    private ClipDrawableProgressBar clipProgressBar;
    HEditText birthdayText;
    private DatePicker datePicker;
    private View continueButton;

    /**
     * While true, the continue button is drawn gray. The continue listener sets it back to true on
     * every tap.
     */
    boolean untouched = true;
    private boolean busy = false;

    /**
     * Overwritten with today's date in onCreateView. The month is zero-based as in Calendar, so 0
     * is January.
     */
    int year  = 2014;
    int month = Calendar.APRIL;
    int day   = 22;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the fragment's activity has been created.
        CommonUtils.setSoftKeyboardVisible(false, getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.registration_birthday_fragment, container, false);

        setupToolbar(rootView, R.string.register_birthday_fragment_title, backListener);
        clipProgressBar  = (ClipDrawableProgressBar) rootView.findViewById(R.id.clip_drawable_progress_bar);
        birthdayText = (HEditText) rootView.findViewById(R.id.registration_birthday_birthday_text);
        datePicker = (DatePicker) rootView.findViewById(R.id.registration_birthday_date_picker);
        continueButton = rootView.findViewById(R.id.registration_birthday_continue_button);

        clipProgressBar.setValueListener(RegistrationData.getInstance());
        SingleClickKt.setOnSingleClickListener(continueButton, continueListener);

        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker starts on today; onUserLoaded, called at the end of this method, moves it to
        // a stored birthday if one exists.
        datePicker.init(year, month, day, dateChangedListener);

        // The latest selectable date is the last day of the current year.
        final Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, year);
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);
        datePicker.setMaxDate(maxDate.getTimeInMillis());

        updateDateText();
        updateContinueButton();

        // Initial set query for user data
        onUserLoaded(RegistrationData.getInstance());
        
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsEvents.registrationEvents.logRegistrationVerifyBirthday();
    }

    public void onUserLoaded(RegistrationData data) {
        // A time of 0 is treated as no stored birthday and leaves the fields and picker on today's
        // date.
        final Date date = RegistrationData.getInstance().getBirthdayOrEpoch();
        if(date.getTime() != 0) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            updateDateText();
            datePicker.updateDate(year, month, day);
        }
    }

    private final DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

    final void updateDateText() {
        final java.text.DateFormat format = DateFormat.getMediumDateFormat(getActivity());
        birthdayText.setText(format.format(toDate(year, month, day)));
    }

    final void updateContinueButton() {
        clipProgressBar.update();
        // Only the background changes and the button stays clickable, so BirthdayContinueListener
        // re-checks isOldEnough itself.
        continueButton.setBackgroundResource((busy || untouched || !isOldEnough())
                ? R.drawable.button_gray_background
                : R.drawable.button_purple_background);
    }

    final boolean isOldEnough() {
        final Date date = toDate(year, month, day);
        // Builds midnight of the picked day and passes it with 18 to CommonUtils.isWithinYears.
        // The reference date comes from RegistrationData.getCurrentDate.
        return CommonUtils.isWithinYears(date, 18, RegistrationData.getInstance().getCurrentDate());
    }

    Date toDate(int year, int month, int day) {
        final Calendar calendar = Calendar.getInstance();
        // Sets the date in local time with hour, minute and second at 0. The month is zero-based,
        // so toDate(y, 0, 15) is the 15th of January of year y. The millisecond field is not set
        // and keeps the value taken from Calendar.getInstance.
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTime();
    }

    private final View.OnClickListener continueListener = new BirthdayContinueListener(this);

    /**
     * The toolbar's back arrow defers to the activity's own back handling.
     */
    private final View.OnClickListener backListener = view -> BirthdayFragment.this.getActivity().onBackPressed();
}
