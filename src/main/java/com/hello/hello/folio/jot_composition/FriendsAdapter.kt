/*
 * Binds a paged list of user id strings to rows on the friend-tagging screen. onCreateViewHolder
 * wraps a new TagFriendCellView in a FriendViewHolder. onBindViewHolder reads the id at the
 * position from the data source and marks the row as selected when the activity's selectedFriends
 * list contains that id.
 */
package com.hello.hello.folio.jot_composition

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.folio.jot_composition.views.TagFriendCellView
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.service.list.BaseListLoader

class FriendsAdapter(val activity: TagFriendsActivity,
                     dataSource: BaseListLoader<String>)
    : PagedBaseAdapter<String>(dataSource) {

    //--------------------------------------------------------------------------------------------
    // RecyclerView.Adapter Methods
    //--------------------------------------------------------------------------------------------
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, itemPosition: Int) {
        super.onBindViewHolder(holder, itemPosition)
        // Get item
        val item = dataSource.getItem(itemPosition)

        // Update view
        (holder.itemView as TagFriendCellView).bindUser(item, activity.selectedFriends.contains(item))
    }

    /**
     * Every row is a TagFriendCellView whatever the viewType. The cast in onBindViewHolder depends on
     * this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FriendViewHolder(parent, TagFriendCellView(parent.context))
}
