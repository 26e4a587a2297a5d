/*
 * Success callback registered when privateImageRequest is false. It creates the photo file under
 * StorageUtils.getDcimDir and launches with request code 301.
 */
package com.hello.hello.helpers

import android.app.Activity
import com.hello.hello.helpers.promise.Promise

class PublicCameraSuccess internal constructor(private val activity: Activity) : Promise.SuccessCallback<Void> {
    override fun onSuccess(v: Void?) {
        val dcimDir = StorageUtils.getDcimDir()
        CameraHelper.startPublicCameraIntent(activity, dcimDir)
    }
}
