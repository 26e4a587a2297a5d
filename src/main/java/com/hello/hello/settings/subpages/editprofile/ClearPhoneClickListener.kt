/*
 * Clear button handler for the phone dialog; any click asks the fragment to clear the unverified
 * number.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.DialogInterface

class ClearPhoneClickListener(private val fragment: EditPhoneDialogFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Clear the unverified phone number.
        fragment.clearPhoneNumber()
    }
}
