package com.hello.hello.connections

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.models.realm.RConversation
import com.hello.hello.service.list.RealmListLoader

/**
 * Adapter which displays the items in the connections list.
 */
class ConversationsAdapter
/**
 * Default constructor.
 *
 * @param provider The data provider which contains the cells to be updated.
 */
(val provider: RealmListLoader<RConversation>) : PagedBaseAdapter<RConversation>(provider) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = ConversationCell(parent.context)
        // The cell serves as both the holder's cell and its item view.
        return ConversationViewHolder(cell, cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        (holder.itemView as ConversationCell).setViewData(getItem(position))

        // Load more if necessary
        if (position >= itemCount - 1 && !provider.isLoading && !provider.hasLoadFailed() && provider.hasMore()) {
            // Runs when the last row binds, and only while no load is running, none has failed and
            // more pages exist. Posting defers loadMore until after binding.
            val handler = Handler(Looper.getMainLooper())
            handler.post(LoadMoreRunnable(this))
        }
    }
}
