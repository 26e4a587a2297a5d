/*
 * Opens the friend card screen for the tapped row, taking the user id from the fragment's userIds
 * at the clicked position.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.helpers.views.HeaderRecyclerView

class HeartItemClickListener(private val fragment: ListHeartsFragment) : HeaderRecyclerView.OnItemClickListener {

    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {

        // Open profile screen for clicked user
        fragment.activity?.run {
            // Nothing opens once the fragment has no activity, because run is skipped when
            // activity is null.
            startActivity(FriendCardPagerActivity.createIntent(this, fragment.userIds[position]))
        }

    }
}
