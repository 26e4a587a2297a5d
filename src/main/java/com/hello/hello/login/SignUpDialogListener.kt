/*
 * Handles the dialog choice to continue a saved registration. It logs the continue event and
 * starts the registration activity with true, whereas LogoutDialogListener clears the saved data
 * first and passes false.
 */
package com.hello.hello.login

import android.content.DialogInterface
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AnalyticsEvents

class SignUpDialogListener (val owner: LoginLandingFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        //The user wants to continue the previous registration
        AnalyticsEvents.RegistrationEvents.logRegistrationResumeContinue()

        owner.startActivity(RegistrationActivity.createIntent(owner.activity, true))
    }
}
