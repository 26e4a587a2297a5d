package com.hello.hello.notifications.notification_dialogs.friend_accepted

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * This is a [AnimatedPagerAdapter.ViewHolder] that contains
 * an instance of [FriendAcceptedCardView] in it.
 */
class FriendCardViewHolder(val cardView: FriendAcceptedCardView, view: View) : AnimatedPagerAdapter.ViewHolder(view)
