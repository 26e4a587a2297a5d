/*
 * Pages friend-accepted cards from a list of notifications, one card per entry. setNotifications
 * replaces the list and refreshes the pager, and setNotification wraps a single notification in a
 * one-element list. Each page is a FriendAcceptedCardView that serves as its own holder view and
 * is bound to the notification at its position.
 */
package com.hello.hello.notifications.notification_dialogs.friend_accepted

import android.view.ViewGroup
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RNotification
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class FriendAcceptedPagerAdapter(private val activity: BaseActivity) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {
    private var notifications = ArrayList<RNotification>(0)

    fun setNotifications(value: ArrayList<RNotification>) {
        // The caller's list is kept by reference, so later changes the caller makes to it change
        // what getCount and bindViewHolder see.
        notifications = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return notifications.size
    }

    fun setNotification(notification: RNotification) {
        val notifications = ArrayList<RNotification>(1)
        notifications.add(notification)
        setNotifications(notifications)
    }

    override fun createViewHolder(container: ViewGroup, position: Int, viewType: Int): ViewHolder {
        val cardView = FriendAcceptedCardView(container.context)

        return FriendCardViewHolder(cardView, cardView)
    }

    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        val notification = notifications[position]

        // The cast holds because createViewHolder passes the same FriendAcceptedCardView as the
        // holder's view.
        val cardView = viewHolder.view as FriendAcceptedCardView
        cardView.setViewData(notification)
    }
}
