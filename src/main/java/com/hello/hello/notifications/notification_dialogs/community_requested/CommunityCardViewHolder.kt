package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * This is a [AnimatedPagerAdapter.ViewHolder] that contains
 * an instance of [CommunityRequestView] in it.
 */
class CommunityCardViewHolder(val cardView: CommunityRequestView, view: View) : AnimatedPagerAdapter.ViewHolder(view)
