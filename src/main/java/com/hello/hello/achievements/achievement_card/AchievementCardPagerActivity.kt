/*
 * Modal pager screen that shows one achievement card. createIntent packs the achievement id, the
 * current-user flag and a modal transition into the intent. onCreate reads the id and flag back,
 * builds an AchievementCardAdapter from them and attaches it to the inherited viewPager. It then
 * applies a transparent theme.
 */
package com.hello.hello.achievements.achievement_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity

class AchievementCardPagerActivity : ModalPagerActivity() {

    private lateinit var adapter: AchievementCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id extra falls back to 1, and a missing flag falls back to true.
        val achievementId = intent.getIntExtra(EXTRA_ACHIEVEMENT_ID, ACHIEVEMENT_ID_DEFAULT_VALUE)
        val isCurrentUser = intent.getBooleanExtra(EXTRA_IS_CURRENT_USER, true)

        // Both setters run before the adapter is attached to viewPager. So the first bind already
        // sees the flag, even though it is set after the id.
        adapter = AchievementCardAdapter().apply {
            setAchievementId(achievementId)
            setIsCurrentUser(isCurrentUser)
        }

        viewPager.adapter = adapter

        CommonUtils.applyTransparentTheme(this)
    }

    companion object {

        private const val ACHIEVEMENT_ID_DEFAULT_VALUE = 1

        // The id of the achievement to display.
        private const val EXTRA_ACHIEVEMENT_ID = "achievement_id"
        // Whether the achievement is shown for the current user.
        private const val EXTRA_IS_CURRENT_USER = "IS_CURRENT_USER"

        /**
         * The extra keys must match those read in onCreate. The intent also carries
         * Transition.MODAL.
         */
        fun createIntent(launchingContext: Context, achievementId: Int, isCurrentUser: Boolean): Intent {
            val intent = Intent(launchingContext, AchievementCardPagerActivity::class.java)
            intent.putExtra(EXTRA_ACHIEVEMENT_ID, achievementId)
            intent.putExtra(EXTRA_IS_CURRENT_USER, isCurrentUser)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }
    }
}
