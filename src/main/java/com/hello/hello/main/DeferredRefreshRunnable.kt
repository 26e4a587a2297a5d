/*
 * Runnable that, when run, calls onDismissed on the given ParentActivity.
 */
package com.hello.hello.main

internal class DeferredRefreshRunnable(private val activity: ParentActivity) : Runnable {

    override fun run() {
        activity.onDismissed()
    }
}
