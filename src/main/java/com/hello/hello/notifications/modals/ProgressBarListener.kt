/*
 * Forwards each promise progress report to the modal's dismiss-all count, truncating the double to
 * an int.
 */
package com.hello.hello.notifications.modals

import com.hello.hello.helpers.promise.Promise

internal class ProgressBarListener(private val activity: ModalActivity) : Promise.ProgressCallback {
    override fun onProgress(progress: Double) {
        ModalActivity.setDismissAllCount(activity, progress.toInt())
    }
}
