/*
 * Attaches the Save action to the phone dialog once it is shown, when the positive button exists.
 * The action is chosen by the fragment's currentSource: EDIT saves to the account, while REGISTER
 * and LOGIN pass the number to the screen underneath. The when covers all three Source values.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hello.hello.helpers.listeners.setOnSingleClickListener

class SaveButtonShowListener(private val dialog: AlertDialog, private val fragment: EditPhoneDialogFragment) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {

        val action: () -> Unit = when (fragment.currentSource) {

            EditPhoneDialogFragment.Source.EDIT -> {
                { fragment.editSaveClicked() }
            }

            EditPhoneDialogFragment.Source.REGISTER -> {
                { fragment.regSaveClicked() }
            }

            EditPhoneDialogFragment.Source.LOGIN -> {
                { fragment.loginSaveClicked() }
            }
        }

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnSingleClickListener { action() }
    }
}
