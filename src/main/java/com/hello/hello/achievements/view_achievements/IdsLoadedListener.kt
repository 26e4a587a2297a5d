/*
 * Once achievement ids load, the id list is ignored and the activity rebuilds its lists.
 */
package com.hello.hello.achievements.view_achievements

import com.hello.hello.helpers.promise.Promise

internal class IdsLoadedListener(private val activity: ViewAchievementsActivity) : Promise.SuccessCallback<List<Int>> {

    override fun onSuccess(param: List<Int>) {
        activity.populateAchievementLists()
    }
}
