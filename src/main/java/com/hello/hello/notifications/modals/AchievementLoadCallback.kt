/*
 * Calls back into the achievement modal when a promise succeeds, so it redraws the achievement.
 */
package com.hello.hello.notifications.modals

import com.hello.hello.helpers.promise.Promise

internal class AchievementLoadCallback(private val parent: AchievementModalFragment) : Promise.SuccessCallback<Void> {

    override fun onSuccess(value: Void?) {
        parent.showAchievement()
    }
}
