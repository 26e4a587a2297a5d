package com.hello.hello.login

import android.content.DialogInterface
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.RegistrationData

class LogoutDialogListener (val owner: LoginLandingFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        //The user wants to delete the old data and start a new registration
        RegistrationData.getInstance().clear()
        AnalyticsEvents.RegistrationEvents.logRegistrationResumeStartOver()

        owner.startActivity(RegistrationActivity.createIntent(owner.activity, false))
    }
}
