package com.hello.hello.folio.jot_composition.views

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Handles the constraint checking during the user's attempt to grant the required gallery
 * permission. If the user did not grant permission, the composer will notify the user and not
 * proceed.
 */
internal class GalleryPermissionFaultHandler(val view : JotComposeMenuView) : Promise.FaultCallback {
    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(view.localContext, R.string.toast_need_gallery_permissions, Toast.LENGTH_SHORT)
    }
}
