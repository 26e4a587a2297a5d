package com.hello.hello.friends.friend_card

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * An instance wrapping the individual [FriendCardView] that's
 * to be displayed in the friends view pager
 */
class FriendCardViewHolder(val cardView: FriendCardView, view: View): AnimatedPagerAdapter.ViewHolder(view)
