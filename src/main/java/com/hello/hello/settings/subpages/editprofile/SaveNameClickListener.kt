/*
 * Save handler for the name dialog; each click runs the fragment's validation and, if both names
 * pass, the save.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.DialogInterface

class SaveNameClickListener(private val fragment: EditNameDialogFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        fragment.validateAndSave()
    }
}
