package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * A handler for when something goes wrong with setting the user's birthdate db-side.
 */
internal class BirthdateErrorCallback(private val owner: BirthdateDialogFragment): Promise.FaultCallback {

    /**
     * The fault is ignored. The user only sees a generic save-error toast, and the chosen date is
     * not kept anywhere.
     */
    override fun onFault(fault: Fault?) {
        CommonUtils.showToastResource(owner.activity, R.string.toast_save_changes_error, 0)
    }

}
