/*
 * Shows the friends list through the paged base adapter, binding each id from the loader to a
 * newly created UserCell.
 */
package com.hello.hello.profile.list_activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.friends.UserCell
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.service.list.BaseListLoader

class FriendsAdapter(private val fragment: FriendsListFragment, provider: BaseListLoader<String>) : PagedBaseAdapter<String>(provider) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first. The cell then gets the id at this position from the data
        // source.
        super.onBindViewHolder(holder, position)
        val cell = holder.itemView as UserCell
        cell.setViewData(dataSource.getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell : UserCell = UserCell(parent.context)
        return FriendCellViewHolder(cell, cell)
    }
}
