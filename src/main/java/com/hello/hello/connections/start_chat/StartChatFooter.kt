/*
 * Inflates the invite footer layout and routes taps on its invite button through
 * InviteButtonAction to the replaceable inviteClicked function. That function does nothing until a
 * caller assigns it.
 */
package com.hello.hello.connections.start_chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import kotlinx.android.synthetic.main.start_chat_footer_view.view.*

/**
 * A header/footer view for the Start Chat list.
 */
class StartChatFooter(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // The value is read at click time, so assigning it after construction still takes effect.
    var inviteClicked: () -> Unit = NoOpAction

    init {
        LayoutInflater.from(context).inflate(R.layout.start_chat_footer_view, this)
        invite_friends_button.setOnSingleClickListener(InviteButtonAction(this))
    }
}
