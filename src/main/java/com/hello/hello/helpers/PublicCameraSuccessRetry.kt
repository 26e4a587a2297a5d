/*
 * Success callback registered when privateImageRequest is true. It uses the DCIM directory but the
 * private flow, with request code 305.
 */
package com.hello.hello.helpers

import android.app.Activity
import com.hello.hello.helpers.promise.Promise

class PublicCameraSuccessRetry internal constructor(private val activity: Activity) : Promise.SuccessCallback<Void> {
    override fun onSuccess(v: Void?) {
        val dcimDir = StorageUtils.getDcimDir()
        CameraHelper.startPrivateCameraIntent(activity, dcimDir)
    }
}
