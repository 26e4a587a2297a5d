package com.hello.hello.item_reception_pager.adapters

import android.view.View
import android.view.ViewGroup
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * A viewholder for realm achievements in a reception view pager.

 * @see com.hello.hello.achievements.achievement_card.AchievementCardView

 * @see com.hello.hello.item_reception_pager.adapters.AchievementAdapter
 */
internal class AchievementViewHolder(val container: ViewGroup, view: View) : AnimatedPagerAdapter.ViewHolder(view)
