/*
 * Feeds a grid with user ids, creating one PreviewView per cell and asking it to load the profile
 * for each id.
 */
package com.hello.hello.profile.grid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FriendsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment calls notifyDataSetChanged, so all visible cells are rebound.
     */
    var userIds: ArrayList<String> = ArrayList(0)
        set(value) { field = value; notifyDataSetChanged() }

    fun getUserId(position: Int): String = userIds[position]

    // RecyclerView.Adapter overrides

    override fun getItemCount(): Int = userIds.size

    /**
     * The cast relies on onCreateViewHolder using the PreviewView as the item view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PreviewView).setFriendViewData(getUserId(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val previewView = PreviewView(parent.context)
        return FriendHolder(previewView, previewView)
    }
}
