/*
 * Shows the account-created dialog once and keeps it on the activity. It then clears the stored
 * registration data and notifies the activity.
 */
package com.hello.hello.main

import com.hello.hello.registration.accountcreated.AccountCreatedDialog
import com.hello.hello.service.RegistrationData

class ShowRegistrationRunnable(private val activity: ParentActivity) : Runnable {

    override fun run() = with(activity) {
        // isRegistrationShown keeps a second run from stacking another dialog.
        if (!isRegistrationShown) {
            registrationDialog = AccountCreatedDialog.newInstance()
            registrationDialog!!.show(supportFragmentManager, AccountCreatedDialog::class.java.simpleName)

            // The data is cleared only after the dialog has been shown.
            RegistrationData.getInstance().clear()
            onAccountCreatedDialogShown()
        }
    }
}
