/*
 * A do-nothing callback whose shared instance serves as a default action.
 */
package com.hello.hello.helpers.gif

internal class NoOpAction : () -> Unit {

    companion object {
        val instance = NoOpAction()
    }

    override operator fun invoke() {
        noOp()
    }

    fun noOp() {}
}
