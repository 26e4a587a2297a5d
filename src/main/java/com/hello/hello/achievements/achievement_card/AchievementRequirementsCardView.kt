/*
 * Renders one achievement card. Name and icon come from the achievement itself. Rarity, unlock
 * date, overall progress and up to three requirement rows come from the RAchievementProgress
 * record that shares its id. The constructor inflates the layout once and caches each requirement
 * row's views in parallel arrays that bind later fills. Requirement details and the progress
 * percentage appear only when the card is shown for the current user.
 */
package com.hello.hello.achievements.achievement_card

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.lorvera.android.realmtypesafequery.constants.Defaults
import java.text.SimpleDateFormat
import java.util.Locale

class AchievementRequirementsCardView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // Views for requirement slots 1 to 3. Each array is in slot order, so index i addresses the
    // same row in all four. The entries are nullable because they come from findViewById, but bind
    // dereferences them with !!.
    private val requirementTextViews: Array<HTextView?>
    private val requirementCountViews: Array<HTextView?>
    private val requirementCheckViews: Array<HImageView?>
    private val requirementLayouts: Array<LinearLayout?>

    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_requirements_card_view, this)

        this.requirementTextViews = arrayOf(
                findViewById<HTextView>(R.id.achievementRequirementsCardRequirement1TextView),
                findViewById<HTextView>(R.id.achievementRequirementsCardRequirement2TextView),
                findViewById<HTextView>(R.id.achievementRequirementsCardRequirement3TextView))

        this.requirementCountViews = arrayOf(
                findViewById<HTextView>(R.id.achievementRequirementsCardRequirement1CountTextView),
                findViewById<HTextView>(R.id.achievementRequirementsCardRequirement2CountTextView),
                findViewById<HTextView>(R.id.achievementRquirementsCardRequirement3CountTextView))

        this.requirementCheckViews = arrayOf(
                findViewById<HImageView>(R.id.achievementRequirementsCardRequirement1CheckImageView),
                findViewById<HImageView>(R.id.achievementRequirementsCardRequirement2CheckImageView),
                findViewById<HImageView>(R.id.achievementRequirementsCardRequirement3CheckImageView))

        this.requirementLayouts = arrayOf(
                findViewById<LinearLayout>(R.id.achievementRequirement1LinearLayout),
                findViewById<LinearLayout>(R.id.achievementRequirement2LinearLayout),
                findViewById<LinearLayout>(R.id.achievementRequirement3LinearLayout))
    }

    fun bind(achievement: RAchievement, isCurrentUser: Boolean) {
        val titleView = findViewById<HTextView>(R.id.titleTextView)
        titleView.text = achievement.getName(UserData.getInstance().gender)

        AssetImageLoader.of(findViewById<HImageView>(R.id.achievementImageView)).apply {
            setStyle(ResourceDensity._2X)
            loadAchievementIcon(achievement, UserData.getInstance().gender)
        }

        // Progress is keyed by the achievement's own primary key. If there is no record, the title
        // and icon are already set, but the rarity, date, percentage and requirement views keep
        // whatever state they had before.
        val progress = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievementProgress::class.java, achievement.achievementId)
        if (progress == null) {
            Log.e(AchievementRequirementsCardView::class.java.simpleName, "AchievementProgress is null for achievement id:${achievement.achievementId}")
            return
        }
        val rarityPercentage = progress.rarityPercentage
        val rarityValue = progress.rarityValue

        val resourceHelper = ContextTools.with(context)
        val rarityStringResourceId = rarityValue.stringResource

        findViewById<HTextView>(R.id.achievementRarityValueTextView).setText(rarityStringResourceId)
        findViewById<HTextView>(R.id.achievementRarityValueTextView).setTextColor(resourceHelper.resolveColor(rarityValue.colorResource))
        findViewById<HTextView>(R.id.userCountTextView).text = resourceHelper.formatString(R.string.percentage_of_users_have_unlocked, rarityPercentage)

        // Defaults.epoch marks a record with no unlock date, and the date row is hidden for it.
        // Otherwise the date follows the unlock_date label, using a fixed US-locale abbreviated
        // month pattern.
        if (progress.unlockdate != Defaults.epoch) {
            val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            val unlockDateTextView = findViewById<HTextView>(R.id.achievementUnlockDateTextView)
            unlockDateTextView.visibility = View.VISIBLE

            val unlockDateText = "${resourceHelper.getString(R.string.unlock_date)} ${dateFormat.format(progress.unlockdate)}"
            unlockDateTextView.text = unlockDateText
        } else {
            findViewById<HTextView>(R.id.achievementUnlockDateTextView).visibility = View.GONE
        }

        // The overall percentage row shows only while the achievement is still locked and the card
        // belongs to the current user.
        if (!progress.isUnlocked && isCurrentUser) {
            findViewById<HLinearLayout>(R.id.percentageLinearLayout).visibility = View.VISIBLE
            findViewById<HTextView>(R.id.achievementProgressPercentageTextView).text = resourceHelper.formatString(R.string.number_percentage, progress.unlockPercentage)
        } else
            findViewById<HLinearLayout>(R.id.percentageLinearLayout).visibility = View.GONE

        // Exactly three slots are walked. A slot is filled only if it has a description and the
        // card is for the current user. For example, with two descriptions and isCurrentUser true,
        // slots 0 and 1 are filled and slot 2's row is hidden. With isCurrentUser false, all three
        // rows are hidden.
        for (i in 0..2) {
            if (i < achievement.descriptionsList.size && isCurrentUser) {
                // Criteria are read at the description's index, so achievementCriteriaList needs
                // an entry for every description that is shown.
                val criteria = progress.achievementCriteriaList[i]
                requirementTextViews[i]!!.text = achievement.descriptionsList[i]

                // An unlocked achievement ticks every shown row, even if a single criterion is not
                // satisfied. Otherwise the row shows current over target, e.g. 3 and 5 formatted
                // through number_over_number.
                if (criteria!!.isSatisfied || progress.isUnlocked) {
                    requirementCheckViews[i]!!.setImageResource(R.drawable.achievement_check_mark)
                    requirementCheckViews[i]!!.visibility = View.VISIBLE
                    requirementCountViews[i]!!.visibility = View.GONE
                } else {
                    requirementCheckViews[i]!!.visibility = View.GONE
                    requirementCountViews[i]!!.visibility = View.VISIBLE
                    requirementCountViews[i]!!.text = resourceHelper.formatString(R.string.number_over_number, criteria.currentValue, criteria.targetValue)
                }
            } else {
                requirementLayouts[i]!!.visibility = View.GONE
            }
        }
    }

}
