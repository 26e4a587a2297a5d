/*
 * Callback for the potentials path listener: success is ignored, and a fault is logged as an error
 * under the activity's tag.
 */
package com.hello.hello.main

import android.util.Log
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.listener.PathListener

internal class PotentialsObserver : PathListener.PathListenerCallback {

    override fun onSuccess() {}
    override fun onError(fault: Fault?) {
        // The fault is passed as the Throwable, so its stack trace is logged too.
        Log.e("ParentActivity", "Potentials observer error", fault)
    }
}
