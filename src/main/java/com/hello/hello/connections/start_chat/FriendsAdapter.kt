/*
 * Supplies friend rows to the list. onCreateViewHolder wraps a new StartChatCell in a
 * StartChatViewHolder, and onBindViewHolder fills that cell from the base adapter's item at the
 * position.
 */
package com.hello.hello.connections.start_chat

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.RealmBaseAdapter
import com.hello.hello.models.realm.RUser
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmResults

class FriendsAdapter(
        private val realm: Realm,
        private val queries: RealmResults<RUser>,
        realm2: Realm,
        collection: OrderedRealmCollection<RUser>,
        autoUpdate: Boolean) :
        RealmBaseAdapter<RUser>(realm2, collection, autoUpdate) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on each holder coming from onCreateViewHolder below, which always wraps
        // a StartChatCell.
        val cell = holder.itemView as StartChatCell
        cell.setViewData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = StartChatCell(parent.context)
        return StartChatViewHolder(cell)
    }
}
