package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise

/**
 * Handles adding an unverified phone to the user's account.
 *
 */
class UpdatePhoneSuccessHandler(private val fragment: EditPhoneDialogFragment) : Promise.SuccessCallback<Void> {

    /**
     * A successful update closes the dialog if it still exists.
     */
    override fun onSuccess(_void: Void?) {
        fragment.dialog?.dismiss()
    }
}
