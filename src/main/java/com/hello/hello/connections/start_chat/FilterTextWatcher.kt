package com.hello.hello.connections.start_chat

import android.text.Editable
import com.hello.hello.helpers.listeners.SimpleTextWatcher

class FilterTextWatcher(private val activity: StartChatActivity) : SimpleTextWatcher() {

    /**
     * Runs after every edit and replaces the adapter's data with a fresh query for the trimmed
     * text.
     */
    override fun afterTextChanged(editable: Editable?) {
        // Update the adapter to account for the new search text.
        StartChatActivity.getFriendAdapter(activity).updateData(StartChatActivity.getFilteredQuery(activity))
    }
}
