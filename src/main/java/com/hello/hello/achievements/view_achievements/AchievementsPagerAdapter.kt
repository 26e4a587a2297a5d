/*
 * Supplies three AchievementListFragment pages for the activity's user, scoped to my personas,
 * base and all in that order. Any other position falls back to the all scope. Titles follow the
 * same order.
 */
package com.hello.hello.achievements.view_achievements

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hello.hello.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.service.UserData

class AchievementsPagerAdapter(private val activity: ViewAchievementsActivity, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return AchievementListFragment.newInstance(activity.userId, PersonaScope.MY_PERSONA)
            1 -> return AchievementListFragment.newInstance(activity.userId, PersonaScope.BASE)
            2 -> return AchievementListFragment.newInstance(activity.userId, PersonaScope.ALL)
            else -> return AchievementListFragment.newInstance(activity.userId, PersonaScope.ALL)
        }
    }

    /**
     * Three pages, matching the three scoped branches in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence {
        val stringId = when (position) {
            // The first title uses the "my personas" string when the viewed user is the UserData
            // user. Otherwise it uses the general personas string.
            0 -> if (UserData.getInstance().isUserId(activity.userId))
                R.string.achievements_my_personas
            else
                R.string.achievements_personas

            1 -> R.string.achievements_base
            2 -> R.string.achievements_all_personas
            else -> R.string.common_all
        }

        return activity.resources.getString(stringId)
    }
}
