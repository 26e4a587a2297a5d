/*
 * Reports a failed clear of the unverified phone with a short toast on the fragment's activity;
 * the phone dialog itself is left unchanged.
 */
package com.hello.hello.settings.subpages.editprofile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Handles clearing an unverified phone.
 *
 */
class ClearPhoneFaultHandler(private val fragment: EditPhoneDialogFragment) : Promise.FaultCallback {

    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(fragment.activity, R.string.toast_clear_unverified_phone_error, Toast.LENGTH_SHORT)
    }
}
