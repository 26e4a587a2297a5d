package com.hello.hello.expressions

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Adapts a Kotlin function to the Java result callback interface.
 *
 * @param callback   The Kotlin lambda to pass to the Java callback
 */
internal class PromiseCallbackAdapter(private val callback: (result: Any?, fault: Fault?) -> Unit)
    : Promise.ResultCallback<Any?> {

    /**
     * Both values are forwarded unchanged. The callback decides what a null result or fault means.
     */
    override fun onComplete(result: Any?, fault: Fault?) {
        callback(result, fault)
    }
}
