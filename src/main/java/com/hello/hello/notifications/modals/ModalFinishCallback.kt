package com.hello.hello.notifications.modals

import com.hello.hello.helpers.promise.Promise

/**
 * A simple callback which finishes a modal activity.
 */
internal class ModalFinishCallback<R>(private val activity: ModalActivity) : Promise.SuccessCallback<Void> {

    /**
     * Ignores the resolved value; any success closes the modal activity.
     */
    override fun onSuccess(v: Void?) {
        activity.finish()
    }
}
