/*
 * Callable that forwards each invocation to the given activity's onRefresh.
 */
package com.hello.hello.helpers.fragments

internal class DataRefreshAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        refreshActivity()
    }

    fun refreshActivity() {
        activity.onRefresh()
    }
}
