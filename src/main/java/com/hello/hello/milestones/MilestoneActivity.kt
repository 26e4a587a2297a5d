/*
 * Shows the user's karma screen: the level number, today's karma, a level progress bar, one
 * progress bar per milestone type, the next-level rewards and a randomly picked hint. onCreate
 * inflates the layout and builds the map from milestone type to bar view. It then fills every view
 * from the UserData singleton and asks UserSync for karma details, passing a RefreshOnSuccess
 * callback. onRefresh re-reads the singleton and repeats refreshViews. The companion object lets
 * other code rebuild the rewards section and build the launch intent.
 */
package com.hello.hello.milestones

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.KarmaMilestone
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.layouts.FixedAspectFrameLayout
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.UserSync
import java.util.Random

class MilestoneActivity : BaseActivity() {

    /**
     * Filled once in onCreate, so refreshViews and updateProgressBars must not run before it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var progressBarsMap: HashMap<KarmaMilestone, MilestoneActivityProgressBarView>
    /**
     * Taken when the activity is constructed; onRefresh swaps in the current singleton.
     */
    private var userData: UserData = UserData.getInstance()

    private fun showRandomHint() {
        val hintArray = resources.getStringArray(R.array.milestone_hints)

        // nextInt(size) picks an index from 0 to size - 1, so five hints give 0..4; an empty array
        // makes nextInt throw IllegalArgumentException.
        val randomHint = hintArray[Random().nextInt(hintArray.size)]

        findViewById<HTextView>(R.id.hintTextView).apply {
            text = randomHint
        }
    }

    private fun showNextLevelRewards() {

        // Get the level up rewards and determine what to display
        userData.levelUpRewards?.run {

            // The gifts text and image change only when the first unlocked feature id equals 1; a
            // null or empty list, or any other id, keeps the layout's defaults.
            if (unlockedFeatureIds?.firstOrNull() == 1) {

                findViewById<HTextView>(R.id.nextLevelGiftsTextView).setText(R.string.notification_onboarding_themes_unlocked_title)
                findViewById<HImageView>(R.id.nextLevelGiftsImageView).setImageResource(R.drawable.vector_themes_onboarding_icon)
            }
        }

        // Set the color of the next level reward backgrounds
        val secondaryColor = ColorRole.SECONDARY.getColor(this)

        listOf(
                findViewById<FixedAspectFrameLayout>(R.id.nextLevelGiftsBackground),
                findViewById<FixedAspectFrameLayout>(R.id.nextLevelCoinsBackground),
                findViewById<FixedAspectFrameLayout>(R.id.nextLevelExpressionsBackground)
        ).forEach { layout ->
            layout.background.apply { (this as? GradientDrawable)?.setColor(secondaryColor) }
        }
    }

    private fun updateProgressBars() {
        progressBarsMap.forEach { (milestoneType, progressBarView) ->
            val milestoneProgressInfo = userData.getMilestone(milestoneType)

            progressBarView.setViewData(milestoneProgressInfo)
        }
    }

    private fun refreshViews() {

        findViewById<HTextView>(R.id.levelNumberTextView).text = userData.level.toString()

        progressBarsMap.forEach { (milestoneType, progressBar) ->
            val milestoneProgressInfo = userData.getMilestone(milestoneType)

            progressBar.setViewData(milestoneProgressInfo)
        }

        findViewById<MilestoneLevelProgressBarView>(R.id.levelProgressBar).apply { setPercent(userData.getKarmaProgress()) }

        findViewById<HTextView>(R.id.todaysKarmaTextView).setText(userData.todaysKp.toString())

        // With null rewards, both the coins text and the map button icon keep whatever they showed
        // before.
        userData.levelUpRewards?.let {
            findViewById<HTextView>(R.id.nextLevelCoinsTextView).text = ResourceHelper.from(this).formatString(R.string.number_coins_formatted, it.numCoins)

            // Set the level map button icon based on whether the user is above level 2
            val levelMapButton = findViewById<View>(R.id.milestone_activity_map_header).findViewById<HImageView>(com.hello.hello.R.id.levelMapButton)

            // Level 3 and above gets the open map icon, while levels 1 and 2 get the locked one.
            if (UserData.getInstance().level > 2) {
                levelMapButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.side_menu_level_map_icon))
            } else {
                levelMapButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.side_menu_locked_level_map_icon))
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Re-reads the singleton before redrawing, so refreshViews reads the current instance and
        // not the one captured at construction.
        userData = UserData.getInstance()
        refreshViews()
    }

    /**
     * The order matters: setContentView must come before any findViewById, and the map must exist
     * before refreshViews iterates it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.milestone_fragment)
        setTitle(R.string.milestone_title)

        userData.milestoneProgressList

        // Initialize the hashmap to contain each of the types of progress bars.
        progressBarsMap = hashMapOf<KarmaMilestone, MilestoneActivityProgressBarView>(
                KarmaMilestone.JOT_CREATE to findViewById(R.id.jotsCreatedProgressBar),
                KarmaMilestone.JOT_HEART to findViewById(R.id.jotsHeartedProgressBar),
                KarmaMilestone.JOT_COMMENT to findViewById(R.id.commentsCreatedProgressBar),
                KarmaMilestone.JOT_COMMENT_HEART to findViewById(R.id.commentsHeartedProgressBar),
                KarmaMilestone.PROFILE_HEART to findViewById(R.id.usersHeartedProgressBar),
                KarmaMilestone.CONNECTION_GIFT to findViewById(R.id.giftsSentProgressBar),
                KarmaMilestone.USER_LOGIN to findViewById(R.id.dailyLoginProgressBar)
        )

        // Set the views for the milestone fragment.
        refreshViews()

        // Show the next level rewards
        showNextLevelRewards()

        // Show a random hint
        showRandomHint()

        // Update static data in the views.
        updateProgressBars()

        // Set the level map button listener
        findViewById<HImageView>(R.id.levelMapButton).setOnSingleClickListener(LevelMapOpener(this))

        // Request the karma details
        UserSync.getKarmaDetails().addSuccessCallback(RefreshOnSuccess(this))
    }

    companion object {
        @JvmStatic
        fun refreshNextLevelGifts(activity: MilestoneActivity) {
            activity.showNextLevelRewards()
        }

        @JvmStatic
        fun createIntent(context: Context): Intent {
            // The MODAL_RIGHT transition is written into the intent before it is returned to the
            // caller.
            val intent = Intent(context, MilestoneActivity::class.java)
            Transition.MODAL_RIGHT.writeToIntent(intent)
            return intent
        }
    }
}
