package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise

/**
 * A handler for when the new birthdate has been set db-side successfully.
 */
internal class BirthdateSuccessCallback(private val owner: BirthdateDialogFragment): Promise.SuccessCallback<Void> {

    /**
     * The dialog may already be gone, so it is dismissed only if it still exists.
     */
    override fun onSuccess(result: Void?) {
        owner.dialog?.dismiss()
    }

}
