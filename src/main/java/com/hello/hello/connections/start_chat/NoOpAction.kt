/*
 * Shared callable that does nothing when invoked, used as a default.
 */
package com.hello.hello.connections.start_chat

internal object NoOpAction : () -> Unit {

    override fun invoke() = doNothing()

    private fun doNothing() = Unit
}
