/*
 * Pager adapter that holds at most one achievement, looked up by id in the default Realm, and
 * shows it as a single AchievementRequirementsCardView page. setAchievementId moves the
 * AdapterChangeListener from the old record to the new one. After that, any Realm change to the
 * achievement calls notifyDataSetChanged and rebinds the page with the stored isCurrentUser flag.
 */
package com.hello.hello.achievements.achievement_card

import android.view.ViewGroup
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.service.locator.RealmQueries
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class AchievementCardAdapter : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    private var isCurrentUser: Boolean = false
    private var achievementId: Int = 0
    private var achievement: RAchievement? = null
    private val changeListener = AdapterChangeListener(this)

    fun setIsCurrentUser(isCurrentUser: Boolean) {
        this.isCurrentUser = isCurrentUser
    }

    fun setAchievementId(achievementId: Int) {
        // Detaching first stops an earlier achievement from refreshing this adapter after the id
        // changes.
        achievement?.removeChangeListener(changeListener)
        val realm = RealmQueries.forDefaultRealm()
        val achievement = realm.findByPrimaryKeyInt(RAchievement::class.java, achievementId)
        // An id with no record leaves the stored achievement and id as they were.
        if (achievement != null) {
            this.achievement = achievement
            this.achievementId = achievementId
            achievement.addChangeListener(changeListener)
            notifyDataSetChanged()
        }
    }

    /**
     * Zero pages until a record has been found, then exactly one.
     */
    override fun getCount() = if (achievement == null) 0 else 1

    override fun createViewHolder(container: ViewGroup, itemType: Int, position: Int): AnimatedPagerAdapter.ViewHolder {
        // The adapter shows at most one achievement card.
        val cardView = AchievementRequirementsCardView(container.context)
        return CardViewHolder(cardView, cardView)
    }

    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        // The holder built in createViewHolder always wraps an AchievementRequirementsCardView,
        // so this cast holds.
        val cardView = viewHolder.view as AchievementRequirementsCardView
        achievement?.let { cardView.bind(it, isCurrentUser) }
    }
}
