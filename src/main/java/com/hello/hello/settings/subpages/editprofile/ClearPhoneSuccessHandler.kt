/*
 * When clearing the unverified phone succeeds, this closes the phone dialog if the fragment still
 * holds one.
 */
package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise

/**
 * Handles clearing an unverified phone.
 *
 */
class ClearPhoneSuccessHandler(private val fragment: EditPhoneDialogFragment) : Promise.SuccessCallback<Void> {

    override fun onSuccess(_void: Void?) {
        fragment.dialog?.dismiss()
    }
}
