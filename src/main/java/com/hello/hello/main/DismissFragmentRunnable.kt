/*
 * When run, dismisses the activity's modal fragment only if one exists and is currently resumed.
 */
package com.hello.hello.main

internal class DismissFragmentRunnable(private val activity: ParentActivity) : Runnable {

    override fun run() {
        val f = ParentActivity.getModalFragment(activity)
        if (f != null && f.isResumed) {
            val df = ParentActivity.getModalFragment(activity)
            df?.dismiss()
        }
    }
}
