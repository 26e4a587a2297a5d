/*
 * Any change to the watched user makes the fragment reload its achievements.
 */
package com.hello.hello.achievements.view_achievements

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

internal class UserChangeListener(private val presenter: AchievementListFragment) : RealmChangeListener<RUser> {

    override fun onChange(user: RUser) { presenter.loadAchievements() }
}
