/*
 * Click handler that, on any tapped view, opens the explore screen from the profile activity
 * showing all communities.
 */
package com.hello.hello.profile

import android.view.View
import com.hello.hello.enums.ExploreActionType

internal class AllCommunitiesClickHandler(private val activity: ProfileActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        ProfileActivity.openExplore(activity, ExploreActionType.ALL_COMMUNITIES)
    }
}
