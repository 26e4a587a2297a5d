/*
 * CameraHelper.requestCameraImage registers this as the fault callback when privateImageRequest is
 * false. It then starts the public camera flow with request code 301.
 */
package com.hello.hello.helpers

import android.app.Activity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class PrivateImageFailure internal constructor(private val activity: Activity) : Promise.FaultCallback {
    override fun onFault(fault: Fault?) {
        // Uses the directory from StorageUtils.getPicturesDir instead of the DCIM one.
        val privateImageDir = StorageUtils.getPicturesDir()
        CameraHelper.startPublicCameraIntent(activity, privateImageDir)
    }
}
