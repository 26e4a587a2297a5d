package com.hello.hello.chat.cells

/**
 * Action object that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * Deliberately empty: invoking it has no effect and returns Unit.
     */
    override fun invoke() {

    }
}
