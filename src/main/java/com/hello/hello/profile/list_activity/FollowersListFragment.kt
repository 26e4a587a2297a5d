/*
 * Shows who follows a given user. onCreate reads the user id, restores any saved id list and
 * starts a followers request. The request's ListFollowersCallback later replaces userIds and
 * clears loading. onViewCreated wires the adapter and click listener, sets the title and the empty
 * state texts, and adds a progress footer while loading is true. userIds, loading and progressCell
 * are shared directly with the adapter, the click listener and the callback.
 */
package com.hello.hello.profile.list_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.ProgressCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync
import kotlinx.android.synthetic.main.list_followers_fragment.*

class FollowersListFragment : BaseFragment() {

    lateinit var userIds : Array<String>
    // This is true from the start of the request until the callback runs. While it is set, the
    // empty state stays hidden and the footer is shown.
    var loading = false
    lateinit var  progressCell: ProgressCell
    // This stays empty when no user_id argument was passed.
    private var userId = ""
    private val adapter = FollowersAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("user_id") ?: ""
        // Saved ids are available at once, but the request below is still sent and its result
        // replaces them.
        userIds = savedInstanceState?.getStringArray("user_ids") ?: emptyArray<String>()
        UserSync
                .listFollowers(userId, null)
                .bindTo(this@FollowersListFragment.promises)
                .addResultCallback(ListFollowersCallback(this@FollowersListFragment))
        loading = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list_followers_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArray("user_ids", userIds)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        followersRecyclerView.setAdapter(adapter)
        followersRecyclerView.setOnItemClickListener(FollowersItemClickListener(this))

        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        val screenTitleForUser = RUser.getScreenTitleForUser(user, activity, R.string.profile_followers_plural)
        val titleView = ActionBarTitleView.attachTo(this)
        titleView?.setTitle(screenTitleForUser)

        // The texts differ when userId is the current user's. For anyone else the first line is
        // formatted with their first name, which is null if the user is not in Realm.
        if (UserData.getInstance().isUserId(userId)) {
            emptyStateTextView1.text = contextTools.getString(R.string.inline_followers_self_string_one)
            emptyStateTextView2.text = contextTools.getString(R.string.inline_followers_and_hearts_self_string_two)
        } else {
            emptyStateTextView1.text = contextTools.formatString(R.string.inline_followers_others_string_one, user?.firstName)
            emptyStateTextView2.text = contextTools.getString(R.string.inline_followers_others_string_two)
        }

        // A new footer is made each time the view is created, but it is added only while the
        // request is pending. The callback removes this same instance.
        progressCell = ProgressCell(activity)
        if (loading) {
            followersRecyclerView.addFooter(progressCell)
        }
        updateEmptyState()

    }

    // The empty state is shown only after loading has finished without any followers
    internal fun updateEmptyState() {
        // For example, loading false with an empty array gives VISIBLE, while any id or a pending
        // request gives GONE.
        emptyStateLayout.visibility = if (loading || userIds.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FollowersListFragmentCompanion {
        /**
         * Stores the user id under the user_id argument that onCreate reads.
         */
        fun newInstance(userId: String): FollowersListFragment {
            val fragment: FollowersListFragment = FollowersListFragment()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
