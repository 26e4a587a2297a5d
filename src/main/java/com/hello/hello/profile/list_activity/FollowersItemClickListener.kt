/*
 * Opens the friend card pager for the tapped follower, using the position as an index into the
 * fragment's userIds.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.helpers.views.HeaderRecyclerView

class FollowersItemClickListener(private val fragment : FollowersListFragment) : HeaderRecyclerView.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        // activity!! throws if the fragment is no longer attached when the tap arrives.
        val intent = FriendCardPagerActivity.createIntent(fragment.activity!!, fragment.userIds[position])
        fragment.activity!!.startActivity(intent)
    }
}
