package com.hello.hello.connections.start_chat

import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.start_chat_activity.*

class KeyboardDismissScrollListener(private val activity: StartChatActivity) : RecyclerView.OnScrollListener() {

    // Acts only when a drag starts while the search box has focus. Other scroll states and later
    // drags change nothing.
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // When the user begins dragging the list, remove focus from the search box
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.filterEditText.isFocused) {
            activity.filterEditText.clearFocus()
            activity.hideKeyboard()
        }
    }
}
