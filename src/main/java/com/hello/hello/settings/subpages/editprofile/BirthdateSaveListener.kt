package com.hello.hello.settings.subpages.editprofile

import android.content.DialogInterface

/**
 * Handler for when the "save" button is clicked by the user.
 */
internal class BirthdateSaveListener(private val owner: BirthdateDialogFragment): DialogInterface.OnClickListener {

    /**
     * Both buttons share no listener, so which is ignored; this one is only on the save button.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.saveBirthdate()
    }

}
