/*
 * Lets the user pick up to five friends to tag and returns the chosen ids to the caller. The
 * starting selection arrives as an intent extra, or from the saved bundle after recreation. A
 * FriendsListTask loads the friend ids that FriendsAdapter shows. Tapping a row toggles that id.
 * Tapping in the header view removes an id. Every change goes through refreshViews, which updates
 * the header, the list and the empty state. The provider listener is attached in onCreate,
 * detached in onStop and attached again in onRestart, so refreshes only run while the screen is
 * visible.
 */
package com.hello.hello.folio.jot_composition

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.FriendsListTask
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.service.UserData
import kotlinx.android.synthetic.main.tag_friends_activity.*

class TagFriendsActivity : BaseActivity() {

    // Ids currently tagged. FriendsAdapter reads this list and the finish menu action returns it.
    // toggleFriend keeps it at no more than five entries.
    internal lateinit var selectedFriends: java.util.ArrayList<String>
    // Friend ids restored from the saved bundle and used to seed the provider, or empty on first
    // launch.
    private lateinit var userIds: java.util.ArrayList<String>
    private lateinit var provider: FriendsListTask
    private lateinit var adapter: PagedBaseAdapter<String>

    companion object {
        // Used as the intent extra key for input, the result extra key, the bundle key and the
        // picker intent's action.
        private const val TAGGED_FRIENDS_KEY = "tagged_friends"
        private const val USER_IDS_KEY = "user_ids"

        @JvmStatic
        fun createIntent(context: Context, userIds: java.util.ArrayList<String>): Intent {
            return Intent(context, TagFriendsActivity::class.java).apply {
                this.putExtra(TAGGED_FRIENDS_KEY, userIds)
            }
        }
    }

    // Syncs all views with selectedFriends and the provider. The empty-state layout shows only
    // when the adapter has no rows.
    private fun refreshViews() {
        selectedFriendsUsersView.setViewData(selectedFriends)
        adapter.notifyDataSetChanged()
        if (adapter.itemCount > 0) {
            emptyStateLinearLayout.visibility = View.GONE
        } else {
            emptyStateLinearLayout.visibility = View.VISIBLE
        }
    }

    private fun clearSelection() {
        selectedFriends.clear()
        refreshViews()
    }

    private fun launchFriendsPicker() {
        val intent = FriendsActivity.createIntent(this, 2)
        intent.action = TAGGED_FRIENDS_KEY
        startActivity(intent)
    }

    private fun removeFriend(userId: String) {
        selectedFriends.remove(userId)
        refreshViews()
    }

    // A null item is ignored. With five ids selected, tapping an unselected row adds nothing,
    // though the views still refresh.
    private fun toggleFriend(position: Int) {
        val item = provider.getItem(position) ?: return
        if (selectedFriends.contains(item)) {
            selectedFriends.remove(item)
        } else if (selectedFriends.size < 5) {
            selectedFriends.add(item)
        }
        refreshViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.folio_tag_friends_title)
        setContentView(R.layout.tag_friends_activity)

        // A fresh launch takes the caller's list, and recreation takes the list saved in
        // onSaveInstanceState.
        selectedFriends =
                if (savedInstanceState == null)
                    intent.getStringArrayListExtra(TAGGED_FRIENDS_KEY)
                else
                    savedInstanceState.getStringArrayList(TAGGED_FRIENDS_KEY)

        selectedFriendsUsersView.setOnUserClickListener { userId, position -> removeFriend(userId) }
        selectedFriendsUsersView.setOnRemoveClickListener { userId, position -> removeFriend(userId) }

        clearButton.setOnSingleClickListener {
            clearSelection()
        }

        // Setup Friends List
        val userId = UserData.getInstance().userId

        // The ids are saved as a string array in onSaveInstanceState
        userIds = savedInstanceState?.getStringArray(USER_IDS_KEY)?.toCollection(java.util.ArrayList<String>())
                ?: java.util.ArrayList()

        // Seeded with the current user's id and any ids restored from the bundle.
        provider = FriendsListTask(userId, userIds.toTypedArray())
        provider.attachListener {
            refreshViews()
        }
        adapter = FriendsAdapter(this, provider)

        friendsRecyclerView.setAdapter(adapter)
        friendsRecyclerView.setOnItemClickListener { recyclerView, view, position, id -> toggleFriend(position) }

        friendFooterViewTagFriends.setText(R.string.inline_friends_string_invite_one)

        // Asks for confirmation first. Discarding opens FriendsActivity and closes this screen
        // without setting a result, so the selection is dropped.
        friendFooterViewTagFriends.setListener {
            val builder = DialogFactory.newInstance(this)
            builder.setTitle(R.string.dialog_create_jot_discard_changes_title)
            builder.setMessage(R.string.dialog_create_jot_discard_changes_message)
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.setPositiveButton(R.string.common_discard, DialogInterface.OnClickListener { _, _ ->
                launchFriendsPicker()
                finish()
            })
            builder.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tag_friends_activity, menu)
        ActivityCompat.invalidateOptionsMenu(this)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.vector_x_w)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {

        // Returns the selection under the same key used for the input, so the caller reads both
        // with one key.
        R.id.action_finish_tagging_friends_id -> {
            val intent = Intent()
            intent.putExtra(TAGGED_FRIENDS_KEY, selectedFriends)
            setResult(Activity.RESULT_OK, intent)
            finish()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    // onStop detached the listener, so it must be attached again here or provider updates would
    // not refresh the views.
    override fun onRestart() {
        super.onRestart()
        provider.attachListener {
            refreshViews()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Ids are saved only when the provider holds items; otherwise onCreate falls back to an
        // empty list.
        if (provider.itemCount > 0) {
            outState.putStringArray(USER_IDS_KEY, provider.itemsArray)
        }

        outState.putStringArrayList(TAGGED_FRIENDS_KEY, selectedFriends)
        super.onSaveInstanceState(outState)
    }

    // Stops provider callbacks from touching the views while the screen is not visible.
    override fun onStop() {
        super.onStop()
        provider.detachListener()
    }
}
