/*
 * Shows a short error toast when saving the user's name fails; the name dialog stays open with the
 * entered text.
 */
package com.hello.hello.settings.subpages.editprofile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class NameSaveFaultHandler(private val fragment: EditNameDialogFragment) : Promise.FaultCallback {

    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(fragment.activity, R.string.toast_update_user_name_error, Toast.LENGTH_SHORT)
    }
}
