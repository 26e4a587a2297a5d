package com.hello.hello.settings.subpages.editprofile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Handles adding an unverified phone to the user's account.
 *
 */
class UpdatePhoneFaultHandler(private val fragment: EditPhoneDialogFragment) : Promise.FaultCallback {

    /**
     * Only fault code -1101 gets a separate dialog with title and message. Every other fault shows
     * a generic phone-update toast.
     */
    override fun onFault(fault: Fault) {
        // The user entered a bogus phone number that the server would not accept.
        // Show the user an informative message.
        if (fault.code == -1101) {
            // The dialog is built from the fragment's activity, which may be null if the fragment
            // has already detached.
            val dialogBuilder = DialogFactory.newInstance(fragment.activity)
            dialogBuilder.setTitle(R.string.dialog_invalid_numer_title)
            dialogBuilder.setMessage(R.string.dialog_invalid_number_message)
            dialogBuilder.setPositiveButton(R.string.common_ok, null)
            dialogBuilder.show()
        } else {
            CommonUtils.showToastResource(fragment.activity, R.string.toast_update_phone_number_error, Toast.LENGTH_SHORT)
        }
    }
}
