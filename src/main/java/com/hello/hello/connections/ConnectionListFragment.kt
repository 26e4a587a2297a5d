/*
 * Shows the friends conversation list from a ListConnectionPrimary loader that is created in
 * onCreate and shared by this fragment and its ConversationsAdapter. The loader reports data
 * changes through onChanged, which redraws the adapter, and reports its first load through
 * onListLoaded, which hides the spinner. The loader is unbound in onPause and re-attached in
 * onResume. Pull-to-refresh asks ConversationSync to reload conversations and then lets the parent
 * ConnectionsFragment recount unread badges. A tap on a row opens its chat, and a long press asks
 * the user to confirm deleting the conversation.
 */
package com.hello.hello.connections

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.chat.ChatActivity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseScreenFragment
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.list.BaseListLoader
import com.hello.hello.service.list.RealmListLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ConversationSync

/**
 * Connection list fragment
 */

class ConnectionListFragment : BaseScreenFragment(),
        RealmListLoader.ChangeListener,
        ListConnectionPrimary.ListLoadedListener {

    /**
     * Assigned in onCreate, and onViewCreated, onResume and onPause all depend on it, so nothing
     * may touch it earlier.
     */
    private lateinit var provider: RealmListLoader<RConversation>
    /**
     * Stays null until onViewCreated, so the safe calls in onResume, onChanged and the click
     * handlers do nothing before the list exists.
     */
    private var adapter: ConversationsAdapter? = null

    companion object {
        fun newInstance(): ConnectionListFragment {
            return ConnectionListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provider = ListConnectionPrimary()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.connection_sub_fragment, container, false);
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which attaches this fragment again and redraws the whole list to
        // pick up whatever changed in between.
        provider.unbind()
    }

    override fun onResume() {
        super.onResume()
        provider.attachListener(this)
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx: Context = activity!!
        val footer = ConnectionFooterView(ctx)

        requireView().findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).addHeader(footer)

        // The positions from these listeners go straight into adapter.getItem in openChat and
        // confirmDeleteConnection.
        requireView().findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).setOnItemClickListener { _, _, position, _ -> openChat(position) }
        requireView().findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).setOnItemLongClickListener { _, _, position, _ -> confirmDeleteConnection(position) }
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refreshConversations() }

        val loading = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The spinner starts on and stays on until ListConnectionPrimary calls onListLoaded.
        loading.isRefreshing = true

        // There are two registrations: this one drives onChanged, and the cast below registers the
        // ListLoadedListener half. The cast always succeeds because onCreate assigns a
        // ListConnectionPrimary.
        provider.attachListener(this)
        (provider as ListConnectionPrimary).attachListener(this as ListConnectionPrimary.ListLoadedListener)

        // The adapter reads rows from the same loader, so onChanged only needs to notify it.
        this.adapter = ConversationsAdapter(provider)
        requireView().findViewById<HeaderRecyclerView>(R.id.conversationsRecyclerView).adapter = this.adapter
    }

    override fun onListLoaded() {
        // The safe calls make this a no-op once the view is destroyed.
        view?.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }


    // ----------------------------------------------- Adapter Listener ------------------------------------------------

    /**
     * An update has occurred in the loader
     */
    override fun onChanged(loader: BaseListLoader<*>?) {
        // Redraws everything without using the loader argument, because only one loader is
        // attached.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Initiate a refresh of the connection list
     */
    private fun refreshConversations() {
        // The callback runs on success and on failure alike. The Fault is non-null only on
        // failure, and it is just logged.
        ConversationSync.loadConversations(null)
                .bindTo(promises)
                .addResultCallback { _, error: Fault? ->
                    requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                        // The badge recount runs only when the spinner is still showing. The cast
                        // below requires this fragment to be nested in ConnectionsFragment, which
                        // ConnectionsPagerAdapter guarantees.
                        if (it.isRefreshing) {
                            it.isRefreshing = false
                            (parentFragment as ConnectionsFragment).updateBadgeCounts()
                        }
                    }
                    error?.let {
                        Log.e("ConnectionsFrndFragment", "Error", error)
                    }
                }

        val loading = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        loading.isRefreshing = true
    }

    /**
     * Open a chat
     */
    private fun openChat(position: Int) {
        // Returns without doing anything when there is no adapter yet or getItem returns null for
        // the position.
        val conversation = adapter?.getItem(position) ?: return
        val intent = ChatActivity.createIntentWithConversation(activity,
                conversation.participantUserId,
                conversation.conversationId)

        startActivity(intent)
    }

    /**
     * User dialog to confirm a delete
     */
    private fun confirmDeleteConnection(position: Int): Boolean {
        // Returning false leaves the long click unconsumed. The true at the end consumes it as
        // soon as the dialog is shown, before the user answers.
        val conversation = adapter?.getItem(position) ?: return false
        val realm = RealmQueries.forDefaultRealm().realm
        val id = conversation.participantUserId
        // Looks up the other participant by the field that the Realm schema names as RUser's
        // primary key. The !! throws if RUser is missing from the schema.
        val user = realm.where(RUser::class.java)
                .equalTo(realm.getSchema()[RUser::class.java.simpleName]!!.primaryKey, id)
                .findFirst()

        // With no local RUser there is no name to format, so the generic backup message is used.
        val message = if (user == null) {
            getString(R.string.dialog_delete_connection_backup_message)
        } else {
            getString(R.string.dialog_delete_connection_message_formatted, user.firstName, user.firstName)
        }

        DialogFactory.newInstance(activity).let { builder ->
            builder.setTitle(R.string.dialog_delete_connection_title)
            builder.setMessage(message)
            builder.setNegativeButton(R.string.common_cancel, null)
            // Deletion starts only on confirm, and any error is shown as a toast on the activity.
            builder.setPositiveButton(R.string.common_delete) { _, _ ->
                ConversationSync.deleteConversation(conversation.conversationId)
                        .bindTo(promises)
                        .toastError(activity)
            }

            builder.show()
        }

        return true
    }
}
