/*
 * Relays list item clicks to StartChatActivity.onItemClicked with the activity and position. The
 * parent, view and id arguments are dropped.
 */
package com.hello.hello.connections.start_chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.views.HeaderRecyclerView

internal class ItemClickListener(private val activity: StartChatActivity) : HeaderRecyclerView.OnItemClickListener {

    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int, id: Long) {
        StartChatActivity.onItemClicked(activity, position)
    }
}
