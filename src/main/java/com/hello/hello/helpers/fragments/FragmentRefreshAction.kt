/*
 * Callable that reruns the given fragment's onSetup each time it is invoked.
 */
package com.hello.hello.helpers.fragments

internal class FragmentRefreshAction(private val fragment: BaseFragment) : () -> Unit {

    override fun invoke() {
        refreshFragment()
    }

    fun refreshFragment() {
        fragment.onSetup()
    }
}
