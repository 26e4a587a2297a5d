/*
 * Shows a user's friends through a FriendsListTask loader that this fragment creates. onCreate
 * builds the loader from the user_id argument and any saved ids. The fragment listens to the
 * loader from resume until pause and refreshes the adapter whenever the list changes.
 * onSaveInstanceState stores the loaded ids so a recreated fragment can pass them to a new loader.
 */
package com.hello.hello.profile.list_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.friends.FriendsListTask
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.list.BaseListLoader
import kotlinx.android.synthetic.main.list_friends_fragment.*

class FriendsListFragment : BaseFragment(), BaseListLoader.Listener {
    // The loader calls this on changes, and it relies on adapter, which is assigned in
    // onViewCreated.
    override fun onListChanged(loader: BaseListLoader<*>) {
        adapter.notifyDataSetChanged()
    }

    private var userId = ""
    private var userIds : Array<String> = emptyArray<String>()
    // This is public so FriendsItemClickListener can read the current items by position.
    lateinit var  provider : FriendsListTask

    lateinit var adapter : PagedBaseAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This requires a user_id argument, as newInstance sets.
        userId = arguments!!.getString("user_id")
        userIds = savedInstanceState?.getStringArray("user_ids") ?: userIds
        // Saved ids, or the empty array, are handed to the loader together with the user id.
        provider = FriendsListTask(userId, userIds)
        provider.attachListener(this)
        RUser.setScreenTitleForUser(userId, activity, R.string.common_friends)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list_friends_fragment, container, false)
    }

    // The listener is detached while paused, so list changes stop reaching the adapter until
    // onResume attaches it again.
    override fun onPause() {
        provider.detachListener()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        provider.attachListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved for an empty list, so a restore falls back to the empty array.
        if (provider.getItemCount() > 0) {
            outState.putStringArray("user_ids", provider.getItemsArray())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = FriendsAdapter(this, provider)
        friendsRecyclerView.setAdapter(adapter)
        friendsRecyclerView.setOnItemClickListener(FriendsItemClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FriendsListFragmentCompanion {
        fun newInstance(userId: String): FriendsListFragment {
            val fragment: FriendsListFragment = FriendsListFragment()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
