/*
 * Holds one pager page's view, a CommunityCardView when created by CommunityCardPagerAdapter, for
 * the animated pager.
 */
package com.hello.hello.communities.community_card

import android.view.View
import android.view.ViewGroup
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class CommunityCardViewHolder(private val container: ViewGroup, view: View)
    : AnimatedPagerAdapter.ViewHolder(view)
