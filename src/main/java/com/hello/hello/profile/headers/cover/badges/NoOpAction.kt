/*
 * No-argument action whose invoke does nothing; it is UserBadgeDialogView's default confirm
 * listener.
 */
package com.hello.hello.profile.headers.cover.badges

internal class NoOpAction : () -> Unit {
    companion object {
        @JvmStatic
        val DEFAULT = NoOpAction()
    }

    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
