/*
 * Click handler for the hearts stat in the summary header. It logs an analytics event flagged by
 * whether this is my profile, then opens the hearts list for the activity's userId.
 */
package com.hello.hello.profile.header

import android.view.View
import com.hello.hello.profile.list_activity.ProfileListActivity
import com.hello.hello.service.AnalyticsEvents.ProfileEvents

internal class HeartsClickListener(private val header: SummaryHeaderView) : (View) -> Unit {

    override fun invoke(v: View) {
        ProfileEvents.logProfileListHearts(header.activity.isMyProfile());
        // The optional header listener is told before the hearts list opens for userId.
        header.listener?.onHeartsClick()
        val intent = ProfileListActivity.createIntent(header.activity, header.activity.userId, ProfileListActivity.ProfileListActivityCompanion.ProfileListType.HEARTS)
        header.activity.startActivity(intent)
    }
}
