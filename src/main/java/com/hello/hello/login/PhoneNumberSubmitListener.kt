/*
 * Success callback for a phone submission: it shows the sign-in status text, clears
 * loginInProgress, stores the formatted number and login code as entered credentials and notifies
 * user-data listeners. It then fetches client prefs for the current user id, sending success to
 * SignInTextSuccessListener and faults to PhoneStepFaultListener. Both reach the fragment through
 * this object's public fragment field.
 */
package com.hello.hello.login

import android.view.View
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.hello.R
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.UserData
import com.hello.hello.service.listener.ClientPrefsFetcher

class PhoneNumberSubmitListener(
    val fragment: PhoneLoginFragment,
    private val phoneNumber: PhoneNumber,
    private val loginCode: String
) : Promise.SuccessCallback<Void> {
    override fun onSuccess(value: Void?) {
        val indicator = fragment.requireView().findViewById<HTextView>(R.id.signInTextView)
        indicator.visibility = View.VISIBLE

        fragment.loginInProgress = false
        UserData.getInstance().setEnteredCredentials(LocaleUtils.formatPhoneNumber(phoneNumber),
            loginCode)
        UserData.getInstance().notifyListeners()

        val promise = ClientPrefsFetcher(UserData.getInstance().userId).fetch()
        promise.addSuccessCallback(SignInTextSuccessListener(this))
        promise.addFaultCallback(PhoneStepFaultListener(this))
    }
}
