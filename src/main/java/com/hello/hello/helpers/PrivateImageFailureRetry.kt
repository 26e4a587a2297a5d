/*
 * CameraHelper.requestCameraImage registers this as the fault callback when privateImageRequest is
 * true. It then starts the private camera flow with request code 305.
 */
package com.hello.hello.helpers

import android.app.Activity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class PrivateImageFailureRetry internal constructor(private val activity: Activity) : Promise.FaultCallback {
    override fun onFault(fault: Fault?) {
        // Uses the directory from StorageUtils.getPicturesDir.
        val privateImageDir = StorageUtils.getPicturesDir()
        CameraHelper.startPrivateCameraIntent(activity, privateImageDir)
    }
}
