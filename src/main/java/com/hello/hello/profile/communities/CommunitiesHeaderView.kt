package com.hello.hello.profile.communities

import android.view.View
import com.hello.hello.communities.views.CommunitiesFolioView
import com.hello.hello.enums.ProfileSource
import com.hello.hello.profile.ProfileActivity

/**
 * Profile header with the user's communities for the persona shown; hidden while there are none.
 */
class CommunitiesHeaderView(private val activity: ProfileActivity) : CommunitiesFolioView(activity) {

    init {
        setContentSource(if (activity.isMine) ProfileSource.PROFILE_WALL else ProfileSource.FRIEND_PROFILE)
    }

    /**
     * Rebinds from the stored user; the list is filled by CommunitySync.listUserCommunities.
     */
    fun refreshCommunities() {
        val user = activity.user
        val communities = if (user != null && user.isValid) user.listUserCommunitiesByPersona(activity.currentPersonaId) else null
        if (communities.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setData(activity.currentPersonaId, activity.userId, communities)
        }
    }
}
