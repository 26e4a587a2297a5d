/*
 * Pages a list of achievement records as AchievementCardViews, and binds every page with the same
 * gender.
 */
package com.hello.hello.item_reception_pager.adapters

import android.view.ViewGroup
import com.hello.hello.achievements.achievement_card.AchievementCardView
import com.hello.hello.enums.Gender
import com.hello.hello.models.realm.RAchievement
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter
import java.util.ArrayList

/**
 * An adapter for showing realm achievements in a reception view pager.

 * @see AchievementCardView
 */
class AchievementAdapter : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {
    /**
     * setAchievements replaces this reference directly without copying, then calls
     * notifyDataSetChanged.
     */
    private var achievements = ArrayList<RAchievement>()
    /**
     * Stays MALE until setGender is called; setGender then calls notifyDataSetChanged.
     */
    private var gender: Gender = Gender.MALE

    companion object

    fun setAchievements(achievements: ArrayList<RAchievement>) {
        this.achievements = achievements
        notifyDataSetChanged()
    }

    override fun getCount(): Int = achievements.size
    fun setGender(gender: Gender) {
        this.gender = gender
        notifyDataSetChanged()
    }

    override fun createViewHolder(parent: ViewGroup, position: Int, viewType: Int): ViewHolder =
            AchievementViewHolder(parent, AchievementCardView(parent.context))

    /**
     * The cast relies on createViewHolder always wrapping an AchievementCardView.
     */
    override fun bindViewHolder(holder: ViewHolder, position: Int) {
        (holder.view as AchievementCardView).bindAchievement(achievements[position], gender)
    }
}
