/*
 * Callback for the potentials tracker request: success needs no action, and a fault is only logged
 * under the ParentActivity tag.
 */
package com.hello.hello.main

import android.util.Log
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.listener.PathListener

internal class AnalyticsTrackerListener : PathListener.PathListenerCallback {

    override fun onSuccess() {}

    override fun onError(fault: Fault?) {
        Log.e("ParentActivity", "Potentials tracker error", fault)
    }
}
