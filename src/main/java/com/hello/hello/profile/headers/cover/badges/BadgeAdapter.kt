/*
 * Shows a list of UserBadge icons in a RecyclerView, one UserBadgeCell per badge, and reports each
 * tap through clickAction with the tapped cell and its position.
 */
package com.hello.hello.profile.headers.cover.badges

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.UserBadge
import com.hello.hello.helpers.listeners.setOnSingleClickListener

class BadgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickAction: (UserBadgeCell, Int) -> Unit = DefaultBadgeAction.DEFAULT

    var badges: ArrayList<UserBadge> = ArrayList(0)
        set(value) {
            // Only assigning a new list redraws the rows, so adding to or removing from the
            // current list in place sends no notification.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = badges.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as UserBadgeCell).setViewData(badges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = UserBadgeCell.create(parent)
        val holder = BadgeViewHolder(cell, cell)
        cell.setOnSingleClickListener {
            // The position is read at tap time, not captured when the holder is created, because
            // the holder is reused for other rows.
            clickAction(cell, holder.adapterPosition)
        }
        return holder
    }
}
