package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * This is a [AnimatedPagerAdapter.ViewHolder] that contains
 * an instance of [CommunityRequestCardView] in it.
 */
class CommunityCardViewHolder(val cardView: CommunityRequestCardView, view: View) : AnimatedPagerAdapter.ViewHolder(view)
