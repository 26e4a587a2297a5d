/*
 * Turns a failed save from TextInputDialog into a toast. A HelloServerException shows the server's
 * own description, and any other cause shows the generic save-changes error. Nothing else in the
 * dialog changes.
 */
package com.hello.hello.settings.subpages.editprofile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.api.HelloServerException

class ProfileNameFaultHandler(private val fragment: TextInputDialog) : Promise.FaultCallback {

    override fun onFault(fault: Fault) {
        val cause = fault.cause
        if (cause is HelloServerException) {
            CommonUtils.showToast(fragment.activity, cause.description, Toast.LENGTH_SHORT)
        } else {
            CommonUtils.showToastResource(fragment.activity, R.string.toast_save_changes_error, Toast.LENGTH_SHORT)
        }
    }
}
