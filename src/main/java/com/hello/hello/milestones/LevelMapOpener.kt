package com.hello.hello.milestones

import android.view.View
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData

/**
 * This class is a callable object that can be passed to a Button or other element that
 * requires a 1 argument lambda view click listener
 */
class LevelMapOpener constructor(private val activity: MilestoneActivity) : (View) -> Unit {

    /**
     * Opens the level map above level 2, otherwise shows the locked message
     */
    override fun invoke(view: View) {
        // Levels 1 and 2 only get the locked message. The map opens from level 3 upward.
        val userData = UserData.getInstance()
        if (userData.level > 2) {
            // The navigation event is logged only when the map is actually opened, not when the
            // locked toast is shown.
            AnalyticsEvents.logNavigateToLevelMap(AnalyticsEvents.ScreenSource.KARMA_DETAILS)
            activity.startActivity(LevelMapActivity.createIntent(activity))

        } else {
            CommonUtils.showToastResource(activity, R.string.common_lock_achievements, Toast.LENGTH_SHORT)

        }
    }
}
