/*
 * Feeds the followers list. It reads ids straight from the fragment's userIds and loads each user
 * from the default Realm when a row is bound. It then fills a UserCell with that user, a footsteps
 * icon and a follow toggle listener.
 */
package com.hello.hello.profile.list_activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.friends.UserCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries

class FollowersAdapter(private val fragment: FollowersListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // The count tracks fragment.userIds, so replacing that array changes the list size on the
        // next refresh.
        return fragment.userIds.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as UserCell
        val userId = fragment.userIds[position]
        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        cell.bindUser(user, true)
        cell.setActionColor(ColorRole.SECONDARY.getColor(fragment.activity));
        // The icon is filled footsteps when the current user already follows this one, and stroke
        // otherwise, which includes a user missing from Realm.
        cell.setActionViewData(if (user?.isFollowedByMe == true) R.drawable.vector_footsteps_fill else R.drawable.vector_footsteps_stroke)
        cell.setActionClickListener(FollowToggleClickListener(this, user, userId))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell : UserCell = UserCell(parent.context)
        // One UserCell serves as both the holder's cell and its itemView, which onBindViewHolder
        // casts back.
        return FollowersCellViewHolder(cell, cell)
    }
}
