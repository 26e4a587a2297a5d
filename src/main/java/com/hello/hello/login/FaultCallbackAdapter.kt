/*
 * Wraps a Kotlin lambda as a Promise.FaultCallback and passes each fault straight to it.
 */
package com.hello.hello.login

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class FaultCallbackAdapter(private val handler: (Fault) -> Unit) : Promise.FaultCallback {
    override fun onFault(fault: Fault) = handler(fault)
}
