/*
 * Shows the fragment's userIds as user cells, one row per id. Each bind looks the user up by id in
 * the default Realm, draws a filled or outlined heart from isHeartedByMe, and attaches a
 * HeartClickListener built with that looked-up user. The listener calls notifyDataSetChanged,
 * which rebinds every row and so reads each user from Realm again.
 */
package com.hello.hello.profile.list_activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.friends.UserCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries

class HeartsAdapter(private val fragment: ListHeartsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // ************************************************************************************************
    // region Recycler Adapter Implementation
    // ************************************************************************************************

    override fun getItemCount(): Int {
        return fragment.userIds.size
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Configure user cell
        val cell: UserCell = viewHolder.itemView as UserCell
        val userId: String = fragment.userIds[position]
        // Null when the id has no stored user; the cell is still bound and the heart is drawn
        // outlined.
        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)

        cell.bindUser(user, true)

        cell.setActionColor(ColorRole.SECONDARY.getColor(fragment.context))
        cell.setActionViewData(if (user != null && user.isHeartedByMe) {
            R.drawable.vector_heart_fill
        } else {
            R.drawable.vector_heart_stroke
        })
        cell.setActionClickListener(HeartClickListener(this, user, userId))
    }

    /**
     * Creates a view holder wrapping a new user cell.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val cell = UserCell(viewGroup.context)
        // The same new cell is passed both as the held cell and as the item view.
        return UserCellViewHolder(cell, cell)
    }
}
