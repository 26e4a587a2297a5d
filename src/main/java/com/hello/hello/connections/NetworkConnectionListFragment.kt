/*
 * Shows the user's conversations in a HeaderRecyclerView with swipe-to-refresh. onCreate creates
 * the ListConnectionSecondary provider. onViewCreated then adds a footer, wires tap, long-press
 * and refresh, turns the spinner on, registers this fragment both as change listener and as
 * list-loaded callback, and installs a ConversationsAdapter over the provider. The spinner is
 * cleared by onListLoaded or by the refresh result callback. Tapping a row opens ChatActivity, and
 * long-pressing asks for confirmation before DeleteConfirmListener deletes the conversation.
 * onResume reattaches the provider listener and onPause unbinds it.
 */
package com.hello.hello.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.chat.ChatActivity
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseScreenFragment
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.list.BaseListLoader
import com.hello.hello.service.list.RealmListLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ConversationSync

class NetworkConnectionListFragment: BaseScreenFragment(), RealmListLoader.ChangeListener, ListConnectionSecondary.ListLoadedCallback {

    /**
     * Stays null until onViewCreated, which is why the click handlers check it first.
     */
    private var conversationsAdapter: ConversationsAdapter? = null
    /**
     * Assigned in onCreate. It must be a ListConnectionSecondary, because onViewCreated casts it
     * to one.
     */
    private lateinit var provider : RealmListLoader<RConversation>

    /**
     * The getter builds a new listener on every access; it is read once, in onViewCreated.
     */
    private val onItemClickListener: HeaderRecyclerView.OnItemClickListener
        get() = HeaderRecyclerView.OnItemClickListener { _, _, position, _ ->
            // Open conversation
            openConversation(position)
        }

    /**
     * The lambda's result is showDeleteDialog's Boolean, true only when a dialog was shown.
     */
    private val onItemLongClickListener: HeaderRecyclerView.OnItemLongClickListener
        get() = HeaderRecyclerView.OnItemLongClickListener { _, _, position, _ ->
            // show delete confirmation dialog
            showDeleteDialog(position)
        }

    private val conversationsLoadCallback: Promise.ResultCallback<ListResult<Void>>
        get() = Promise.ResultCallback { _, _ ->
            // We don't need the ListResult here. We just need to know the data has changed.
            // Turn off refreshing animation
            val refreshLayout = view!!.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)

            // Badge counts are updated only if the spinner is still running, so nothing is updated
            // when onListLoaded already turned it off. The cast requires this fragment to be
            // hosted inside a ConnectionsFragment.
            if (refreshLayout.isRefreshing) {
                refreshLayout.isRefreshing = false
                (parentFragment as ConnectionsFragment).updateBadgeCounts()
            }
        }

    private fun refreshConnections() {
        // The request starts before the spinner is switched on; the spinner stays on until this
        // callback or onListLoaded clears it.
        ConversationSync.loadConversations(null).bindTo(promises).addResultCallback(conversationsLoadCallback)

        // show spinner
        view!!.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }


    private fun openConversation(position: Int) {
        if (conversationsAdapter != null) {
            // Rows the adapter has no item for are ignored, and nothing opens.
            val connection = conversationsAdapter!!.getItem(position)
            if (connection != null) {
                val intent = ChatActivity.createIntentWithConversation(activity, connection.participantUserId, connection.conversationId)
                startActivity(intent)
            }
        }
    }

    private fun showDeleteDialog(position: Int): Boolean {
        if (conversationsAdapter != null) {
            // Returns false when there is no adapter or no item at this position.
            val connection = conversationsAdapter!!.getItem(position) ?: return false

            val participantId = connection.participantUserId
            val realm = RealmQueries.forDefaultRealm().realm
            val query = realm.where(RUser::class.java)
            val primaryKey = realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
            val otherUser = query.equalTo(primaryKey, participantId).findFirst()

            // Falls back to a generic message when the participant is not stored locally;
            // otherwise the first name fills both placeholders of the formatted string.
            val message = if(otherUser == null) {
                getString(R.string.dialog_delete_connection_backup_message)
            } else {
                getString(R.string.dialog_delete_connection_message_formatted, otherUser.firstName, otherUser.firstName)
            }

            val builder = DialogFactory.newInstance(activity)
            builder.setTitle(R.string.dialog_delete_connection_title)
            builder.setMessage(message)
            builder.setNegativeButton(R.string.common_cancel, null)
            // The actual deletion happens in DeleteConfirmListener, which uses this fragment's
            // promises and activity.
            builder.setPositiveButton(R.string.common_delete, DeleteConfirmListener(this@NetworkConnectionListFragment, connection))
            builder.show()
            return true
        }

        return false
    }

    override fun onListLoaded() {
        // Does nothing when the view no longer exists.
        view?.findViewById<HSwipeRefreshLayout?>(R.id.swipeRefreshLayout)?.let { it.isRefreshing = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay a ListConnectionSecondary, because onViewCreated casts provider to that
        // type.
        provider = ListConnectionSecondary()
    }

    /**
     * Relies on onCreate having assigned provider. The adapter is created last, after both
     * listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // footer view
        val activity = activity!!
        val footerView = ConnectionFooterView(activity)
        view.findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).addHeader(footerView)

        // listeners
        view.findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).setOnItemClickListener(onItemClickListener)
        view.findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).setOnItemLongClickListener(onItemLongClickListener)
        view.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refreshConnections() }
        // The spinner shows from the start until the first load reports back.
        view.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true

        // listen to both the data changes and the network load
        provider.attachListener(this)
        // Throws ClassCastException unless provider was created as a ListConnectionSecondary.
        val networkProvider = provider as ListConnectionSecondary
        // The explicit cast selects the ListLoadedCallback overload of attachListener rather than
        // the ChangeListener one.
        networkProvider.attachListener(this as ListConnectionSecondary.ListLoadedCallback)

        // adapter
        conversationsAdapter = ConversationsAdapter(provider)
        // A new adapter is installed each time the view is created.
        view.findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).adapter = conversationsAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.connection_sub_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        provider.attachListener(this)
        // Rebinding every row also recomputes each row's relative time text.
        if(conversationsAdapter != null) conversationsAdapter!!.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // While paused, onChanged no longer redraws the list; onResume attaches the listener
        // again.
        provider.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onChanged(loader: BaseListLoader<*>) {
        // Any change in the loader redraws the whole list rather than individual rows.
        conversationsAdapter?.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(): NetworkConnectionListFragment {
            return NetworkConnectionListFragment()
        }
    }
}
