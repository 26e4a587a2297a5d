package com.hello.hello.notifications.modals

import android.view.View
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.UserData

/**
 * Wraps the running of a promise in a didClick handler.
 */
internal class PromiseClickHandler(private val promise: Promise<Void>) : (View) -> Unit {

    /**
     * The view is unused; each click passes the same promise to runOnMainThread.
     */
    override fun invoke(view: View) {
        UserData.getInstance().runOnMainThread(promise)
    }
}
