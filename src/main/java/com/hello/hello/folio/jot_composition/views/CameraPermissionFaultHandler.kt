package com.hello.hello.folio.jot_composition.views

import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Handles the constraint checking during the user's attempt to grant the required camera
 * permission. If the user did not grant permission, the composer will notify the user and not
 * proceed.
 */
internal class CameraPermissionFaultHandler(val view: JotComposeMenuView) : Promise.FaultCallback {
    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(view.localContext,
                          R.string.toast_need_camera_permissions,
                          android.widget.Toast.LENGTH_SHORT)
    }
}
