package com.hello.hello.achievements.achievement_card

import android.view.ViewGroup
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.service.locator.RealmQueries
import com.lorvera.dynamicviewpager.d_2

/**
 * Pager adapter with at most one page. The card is redrawn whenever the watched Realm achievement
 * changes.
 */
class AchievementCardAdapter : d_2<d_2.b_2>() {

    private var isCurrentUser: Boolean = false
    private var achievementId: Int = 0
    private var achievement: RAchievement? = null
    private val changeListener = AdapterChangeListener(this)

    fun setIsCurrentUser(isCurrentUser: Boolean) {
        this.isCurrentUser = isCurrentUser
    }

    fun setAchievementId(achievementId: Int) {
        // Detaches from the previous achievement first, so the listener is never attached to two
        // achievements at once.
        achievement?.removeChangeListener(changeListener)
        val realm = RealmQueries.forDefaultRealm()
        val achievement = realm.findByPrimaryKeyInt(RAchievement::class.java, achievementId)
        // If the id is unknown, the stored fields are left unchanged and no refresh is triggered.
        if (achievement != null) {
            this.achievement = achievement
            this.achievementId = achievementId
            achievement.addChangeListener(changeListener)
            notifyDataSetChanged()
        }
    }

    override fun getCount() = if (achievement == null) 0 else 1

    override fun a(container: ViewGroup, itemType: Int, position: Int): d_2.b_2 {
        // The adapter shows at most one achievement card.
        val cardView = AchievementRequirementsCardView(container.context)
        return CardViewHolder(cardView, cardView)
    }

    override fun a(viewHolder: d_2.b_2, position: Int) {
        // The holder built in a(container, ...) always wraps an AchievementRequirementsCardView,
        // so this cast holds.
        val cardView = viewHolder.a as AchievementRequirementsCardView
        achievement?.let { cardView.bind(it, isCurrentUser) }
    }
}
