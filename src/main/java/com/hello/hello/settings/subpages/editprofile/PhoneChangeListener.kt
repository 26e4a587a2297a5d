/*
 * Forwards each change of the phone input, including a null number, to the dialog so Save is
 * enabled or disabled.
 */
package com.hello.hello.settings.subpages.editprofile

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.hello.helpers.views.PhoneNumberInputView

class PhoneChangeListener(private val fragment: EditPhoneDialogFragment) : PhoneNumberInputView.PhoneNumberChangedListener {

    override fun onPhoneNumberChanged(phoneNumber: PhoneNumber?) {
        fragment.updateSaveButton(phoneNumber)
    }
}
