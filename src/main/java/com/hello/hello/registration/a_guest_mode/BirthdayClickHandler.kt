/*
 * Serves as a click lambda. When the dialog reports a valid age, it builds a date from the
 * dialog's year, month and day and stores it as the registration birthday. If a persona id is set,
 * it then reports that id to the dialog's listener.
 */
package com.hello.hello.registration.a_guest_mode

import android.view.View
import com.hello.hello.service.RegistrationData

class BirthdayClickHandler internal constructor(private val guestModeView: MaturePersonaDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        if (guestModeView.isAgeValid()) {
            val date = guestModeView.makeDate(guestModeView.year,
                    guestModeView.month, guestModeView.day)
            RegistrationData.getInstance().setBirthday(date)
            if (guestModeView.personaId != null) {
                guestModeView.listener?.onPersonaChanged(guestModeView.personaId ?: throw NullPointerException())
            }
        }
    }
}
