package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise

/**
 * Handles saving the user's name. Closes the dialog when the name successfully saves.
 *
 */
class NameSaveSuccessHandler(private val fragment: EditNameDialogFragment) : Promise.SuccessCallback<Void> {

    /**
     * If the fragment no longer holds a dialog, nothing is dismissed.
     */
    override fun onSuccess(_void: Void?) {
        fragment.dialog?.dismiss()
    }
}
