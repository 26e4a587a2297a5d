/*
 * Copies each date the picker reports into the dialog's year, month and day, then refreshes the
 * accept button color and the shown date.
 */
package com.hello.hello.registration.a_guest_mode

import android.widget.DatePicker

internal class DatePickerChangeListener(private val dialog: MaturePersonaDialog) : DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
        dialog.year = year
        dialog.month = month
        dialog.day = day
        dialog.updateAcceptButton()
        dialog.updateDateText()
    }
}
