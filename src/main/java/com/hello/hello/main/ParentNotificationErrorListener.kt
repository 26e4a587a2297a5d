package com.hello.hello.main

import android.util.Log
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.listener.PathListener

/**
 * Counter updates need no action here; faults are only logged.
 */
internal class ParentNotificationErrorListener : PathListener.PathListenerCallback {

    override fun onSuccess() {}

    override fun onError(fault: Fault?) {
        Log.e("ParentActivity", "Notification counter error", fault)
    }
}
