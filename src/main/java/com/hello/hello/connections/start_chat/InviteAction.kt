/*
 * Callable that sends each invocation to StartChatActivity.onInviteClicked for the held activity.
 */
package com.hello.hello.connections.start_chat

internal class InviteAction(private val activity: StartChatActivity) : () -> Unit {

    override fun invoke() = onInvite()

    private fun onInvite() = StartChatActivity.onInviteClicked(activity)
}
