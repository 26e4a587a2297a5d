/*
 * Once the camera permission request succeeds, asks the compose menu view to start camera capture.
 */
package com.hello.hello.folio.jot_composition.views

import com.hello.hello.helpers.promise.Promise

internal class CameraPermissionGrantHandler(val view: JotComposeMenuView) : Promise.SuccessCallback<Void> {

    override fun onSuccess(v: Void?) {
        view.requestCameraCapture()
    }
}
