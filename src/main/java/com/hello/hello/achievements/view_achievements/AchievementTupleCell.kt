/*
 * Draws one row of up to three achievement ranks; each slot has an icon, a lock overlay and an
 * unlock-percentage badge. The init block inflates the layout and caches the per-slot views in
 * parallel arrays, so index i in every array refers to the same slot. bindAchievements reads the
 * progress and achievement records for each id from the default Realm. Using the previous slot's
 * progress, it then decides whether the slot shows its percentage, a lock or nothing, and whether
 * tapping it opens AchievementCardPagerActivity. showPersona and hidePersona toggle an optional
 * persona label and icon.
 */
package com.hello.hello.achievements.view_achievements

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.achievements.achievement_card.AchievementCardPagerActivity
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.service.locator.RealmQueries

class AchievementTupleCell(context: Context, attrs: AttributeSet?, defStyleAttr: Int, hideRanks: Boolean) : HRelativeLayout(context, attrs, defStyleAttr) {

    companion object AchievementTupleCellCompanion {

    }

    /**
     * Positions 0..2 in these five arrays map to rank slots 1..3 of the layout; bindAchievements
     * indexes them with the same i it uses for achievementIds.
     */
    private lateinit var achievementImageViews: Array<HImageView>
    private lateinit var lockImageViews: Array<HImageView>
    private lateinit var rankFrameLayouts: Array<FrameLayout>
    private lateinit var rankPercentageLayouts: Array<LinearLayout>
    private lateinit var rankPercentageTexts: Array<HTextView>

    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_tuple_cell, this)
        // Set after inflation so the cell spans its parent's width and wraps its own height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        achievementImageViews = arrayOf(
                findViewById<HImageView>(R.id.achievementRank1ImageView),
                findViewById<HImageView>(R.id.achievementRank2ImageView),
                findViewById<HImageView>(R.id.achievementRank3ImageView))
        lockImageViews = arrayOf(
                findViewById<HImageView>(R.id.achievementRank1LockImageView),
                findViewById<HImageView>(R.id.achievementRank2LockImageView),
                findViewById<HImageView>(R.id.achievementRank3LockImageView))
        rankFrameLayouts = arrayOf(
                findViewById<FrameLayout>(R.id.achievementRank1FrameLayout),
                findViewById<FrameLayout>(R.id.achievementRank2FrameLayout),
                findViewById<HFrameLayout>(R.id.achievementRank3FrameLayout))
        rankPercentageLayouts = arrayOf(
                findViewById<LinearLayout>(R.id.achievementRank1PercentageLinearLayout),
                findViewById<LinearLayout>(R.id.achievementRank2PercentageLinearLayout),
                findViewById<LinearLayout>(R.id.achievementRank3PercentageLinearLayout))
        rankPercentageTexts = arrayOf(
                findViewById<HTextView>(R.id.achievementRank1PercentageTextView),
                findViewById<HTextView>(R.id.achievementRank2PercentageTextView),
                findViewById<HTextView>(R.id.achievementRank3PercentageTextView))

        // hideRanks only clears the background of the rank images container; the rank views
        // themselves stay as inflated.
        if(hideRanks){
            hideRanksBackground()
        }
    }

    /**
     * The persona icon is tinted with the primary color role before the persona's icon is loaded
     * into it. Then the label and the icon are both made visible; hidePersona only reverses the
     * visibility.
     */
    fun showPersona(name: String, personaId: Int) {
        findViewById<HTextView>(R.id.personaIdTextView).text = name
        findViewById<HTextView>(R.id.personaIdTextView).visibility = View.VISIBLE
        findViewById<HImageView>(R.id.personaIdImageView).setColorFilter(ColorRole.PRIMARY.getColor(context), PorterDuff.Mode.SRC_ATOP)
        AssetImageLoader.of(findViewById<HImageView>(R.id.personaIdImageView)).loadPersonaIcon(personaId)
        findViewById<HImageView>(R.id.personaIdImageView).visibility = View.VISIBLE
    }

    fun hidePersona(){
        findViewById<HTextView>(R.id.personaIdTextView).visibility = View.GONE
        findViewById<HImageView>(R.id.personaIdImageView).visibility = View.GONE
    }

    fun hideRanksBackground(){
        findViewById<HLinearLayout>(R.id.achievements_ran_images_linear_layout).background = null
    }

    /**
     * achievementIds may hold at most three entries, because each index is also used on the
     * three-element view arrays. Each slot does up to four primary-key lookups: progress and
     * achievement for its own id and, from the second slot on, for the previous id, because a
     * slot's percentage depends on whether the slot before it is unlocked.
     */
    fun bindAchievements(achievementIds: Array<Int>, gender: Gender?, isCurrentUser: Boolean) {
        for (i in achievementIds.indices) {
            val achievementId = achievementIds[i]
            val achievementProgress = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievementProgress::class.java, achievementId)
            val achievement = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievement::class.java, achievementId)

            val prevAchievementProgress = if(i > 0) RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievementProgress::class.java, achievementIds[i -1]) else null
            val prevAchievement = if(i > 0) RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievement::class.java, achievementIds[i -1]) else null

            val achievementImageView = achievementImageViews[i]
            val lockImageView = lockImageViews[i]
            val rankFrameLayout = rankFrameLayouts[i]
            val rankPercentageLayout = rankPercentageLayouts[i]
            val rankPercentageTextView = rankPercentageTexts[i]

            // The icon is loaded before the null checks below, so loadAchievementIcon may receive
            // a null achievement.
            val imageLoader = AssetImageLoader.of(achievementImageView)
            imageLoader.setStyle(ResourceDensity._1X)
            imageLoader.loadAchievementIcon(achievement, gender)

            // Hidden first so the frame stays hidden when either record is missing; in that case
            // the lock, the percentage badge and the click listener keep whatever state they had
            // before.
            rankFrameLayout.visibility = View.GONE
            if(achievementProgress != null && achievement != null) {
                val unlockPercentage = achievementProgress.unlockPercentage
                // Only slots that are neither unlocked nor at 100% get an overlay; any other slot
                // falls to the final branch and is shown plain and clickable.
                if(!achievementProgress.isUnlocked && unlockPercentage != 100L) {
                    // && binds tighter than ||, so this reads isCurrentUser && (in progress after an
                    // unlocked previous rank || rank == 1). Example: rank 2 at 40% with rank 1
                    // unlocked shows "40%"; rank 3 at 40% with rank 2 locked shows the lock.
                    if(isCurrentUser && ((unlockPercentage in 0..99) && !achievementProgress.isUnlocked && i > 0 && prevAchievement != null && prevAchievementProgress != null && prevAchievementProgress.isUnlocked || achievement.rank.toInt() == 1)){
                        rankFrameLayout.visibility = View.VISIBLE
                        lockImageView.visibility = View.GONE
                        rankPercentageLayout.visibility = View.VISIBLE
                        rankPercentageTextView.text = ResourceHelper.from(context)
                                .formatString(R.string.number_percentage, unlockPercentage)

                        // Tapping an in-progress slot opens the card pager at this achievement id,
                        // passing along whether it belongs to the current user.
                        achievementImageView.setOnSingleClickListener {
                            val intent = AchievementCardPagerActivity.createIntent(context, achievementId, isCurrentUser)
                            context.startActivity(intent)
                        }
                    }else{
                        // Locked slots show the lock inside the visible frame, hide the percentage
                        // and clear the click listener so taps do nothing.
                        lockImageView.visibility = View.VISIBLE
                        rankFrameLayout.visibility = View.VISIBLE
                        rankPercentageLayout.visibility = View.GONE
                        achievementImageView.setOnClickListener(null)
                    }
                } else {
                    // Unlocked or fully progressed slots hide every overlay and open the same card
                    // pager when tapped.
                    lockImageView.visibility = View.GONE
                    rankFrameLayout.visibility = View.GONE
                    rankPercentageLayout.visibility = View.GONE
                    achievementImageView.setOnSingleClickListener {
                        val intent = AchievementCardPagerActivity.createIntent(context, achievementId, isCurrentUser)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

}
