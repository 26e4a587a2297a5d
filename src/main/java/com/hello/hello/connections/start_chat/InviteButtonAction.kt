/*
 * Click callback that ignores the clicked View and invokes the footer's current inviteClicked
 * function.
 */
package com.hello.hello.connections.start_chat

import android.view.View

internal class InviteButtonAction(private val footer: StartChatFooter) : (View) -> Unit {

    override fun invoke(view: View) = onButtonClicked(view)

    private fun onButtonClicked(view: View) = footer.inviteClicked()
}
