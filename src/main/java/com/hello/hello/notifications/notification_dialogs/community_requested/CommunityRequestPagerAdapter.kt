/*
 * Feeds one community-request card to an animated pager. setNotification stores a notification and
 * refreshes the pager, and getCount reports one page once a notification is set. Each page is a
 * new CommunityRequestView that serves as its own holder view and is bound to that stored
 * notification.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.ViewGroup
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RNotification
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class CommunityRequestPagerAdapter(private val activity: BaseActivity) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {
    private var notification: RNotification? = null

    fun setNotification(notification: RNotification?) {
        // A null argument is ignored, so a notification already shown stays in place instead of
        // the pager emptying.
        if (notification == null) {
            return
        }
        this.notification = notification
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (notification != null) 1 else 0
    }

    override fun createViewHolder(container: ViewGroup, position: Int, viewType: Int): ViewHolder {
        val cardView = CommunityRequestView(container.context)
        return CommunityCardViewHolder(cardView, cardView)
    }

    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        val cardView = viewHolder.view as CommunityRequestView
        cardView.setViewData(notification)
    }
}
