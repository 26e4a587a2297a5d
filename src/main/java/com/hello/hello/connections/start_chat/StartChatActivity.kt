package com.hello.hello.connections.start_chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.R
import com.hello.hello.chat.ChatActivity
import com.hello.hello.enums.Transition
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.adapter.RealmBaseAdapter
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.DataStore
import com.hello.hello.service.locator.RealmQueries
import io.realm.RealmResults
import kotlinx.android.synthetic.main.start_chat_activity.*

/**
 * A modal screen for starting a new chat with any friend of the current User.
 */
class StartChatActivity : BaseActivity() {

    /**
     * Adapter for friend cells.
     */
    private lateinit var friendAdapter: RealmBaseAdapter<RUser>

    /**
     * A listener which clears the search box focus once the list is dragged.
     */
    private val scrollListener = KeyboardDismissScrollListener(this)

    /**
     * A TextWatcher that filters the user list based on what the user types in the search box.
     */
    private val filterWatcher = FilterTextWatcher(this)

    // The query reads the search box text, so this must run after setContentView. The base adapter
    // gets the Realm, the filtered results and auto-update on.
    private fun createAdapter(): RealmBaseAdapter<RUser> {
        val realm = DataStore.getInstance().realm
        val query = buildFilteredQuery()
        return FriendsAdapter(realm, query, realm, query, true)
    }

    /**
     * Starts the FriendsActivity.
     */
    private fun launchFriendsScreen() {
        val intent = FriendsActivity.createIntent(this, 2)

        // This screen is finished before the next one starts, so Back from the friends screen does
        // not return here.
        finish()

        // The modal transition is written onto the intent before it is started, so the new screen
        // uses it.
        Transition.MODAL.writeToIntent(intent)
        startActivity(intent)
    }

    /**
     * Creates an updated query for the user list, filtering the user list based on what is being
     * searched.
     *
     * @return an updated query that returns users which match the Users search filter.
     */
    private fun buildFilteredQuery(): RealmResults<RUser> {
        val filterText = filterEditText.textTrimmed
        return RealmQueries.forDefaultRealm().queryFriendsByName(filterText)
    }

    /**
     * Starts a new ChatActivity with the user at the given position in the RecyclerView.
     *
     * @param position the position of the user to open a chat with.
     */
    private fun openChat(position: Int) {
        // The user is read from the adapter's current results, so it matches the list as filtered
        // when the click happened.
        val clickedUser = friendAdapter.getItem(position)

        val intent = ChatActivity.createIntent(this, clickedUser.userId)

        // Finished first, as with the friends screen, so closing the chat does not come back here.
        finish()
        Transition.MODAL.writeToIntent(intent)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_chat_activity)
        setTitle(R.string.connection_start_chat)

        // Invite clicks do nothing until the action is assigned two lines below.
        val headerFooter = StartChatFooter(this)
        friendsRecyclerView.addHeader(headerFooter)
        headerFooter.inviteClicked = InviteAction(this)

        // At this point the search box is empty, so the first query uses empty trimmed text.
        friendAdapter = createAdapter()
        friendsRecyclerView.setAdapter(friendAdapter)

        friendsRecyclerView.setOnItemClickListener(ItemClickListener(this))
        friendsRecyclerView.addOnScrollListener(scrollListener)

        filterEditText.addTextChangedListener(filterWatcher)

        // The search box gets focus on open. Dragging the list clears it again.
        filterEditText.requestFocus()
    }

    companion object {

        /**
         * Callers get an intent that already carries the right-side modal transition.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, StartChatActivity::class.java)
            Transition.MODAL_RIGHT.writeToIntent(intent)
            return intent
        }

        /**
         * These accessors let the listener classes reach the activity's private members.
         */
        @JvmStatic
        internal fun onInviteClicked(activity: StartChatActivity) {
            activity.launchFriendsScreen()
        }

        @JvmStatic
        internal fun onItemClicked(activity: StartChatActivity, position: Int) {
            activity.openChat(position)
        }

        @JvmStatic
        internal fun getFriendAdapter(activity: StartChatActivity): RealmBaseAdapter<RUser> {
            return activity.friendAdapter
        }

        @JvmStatic
        internal fun getFilteredQuery(activity: StartChatActivity): RealmResults<RUser> {
            return activity.buildFilteredQuery()
        }
    }
}
