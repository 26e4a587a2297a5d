package com.hello.hello.notifications.modals

import android.view.View

/**
 * Click handler that closes the modal activity; finish then takes care of the modal queue.
 */
internal class FinishActivityOnClick(private val activity: ModalActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.finish()
    }
}
