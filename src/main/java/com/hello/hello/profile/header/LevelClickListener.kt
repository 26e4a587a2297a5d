/*
 * Opens the milestones screen only when the level stat is tapped on my own profile. The level
 * analytics event is logged on every tap either way.
 */
package com.hello.hello.profile.header

import android.view.View
import com.hello.hello.milestones.MilestoneActivity
import com.hello.hello.service.AnalyticsEvents.ProfileEvents

internal class LevelClickListener(private val header: SummaryHeaderView) : (View) -> Unit {

    override fun invoke(v: View) {
        if (header.activity.isMyProfile()) {
            val intent = MilestoneActivity.createIntent(header.activity)
            header.activity.startActivity(intent)
        }
        ProfileEvents.logProfileLevelNumber()
    }
}
