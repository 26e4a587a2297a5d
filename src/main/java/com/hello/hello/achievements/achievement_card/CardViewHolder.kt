/*
 * Pager view holder that keeps a typed card reference next to the base class's generic view.
 */
package com.hello.hello.achievements.achievement_card

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class CardViewHolder constructor(
        val cardView: AchievementRequirementsCardView,
        view: View)
    : AnimatedPagerAdapter.ViewHolder(view)
