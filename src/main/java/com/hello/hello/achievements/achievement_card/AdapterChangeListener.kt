/*
 * Realm listener that refreshes the whole adapter on any change to the watched achievement,
 * whatever field changed.
 */
package com.hello.hello.achievements.achievement_card

import com.hello.hello.models.realm.RAchievement
import io.realm.RealmChangeListener

internal class AdapterChangeListener(private val adapter: AchievementCardAdapter) : RealmChangeListener<RAchievement> {

    override fun onChange(achievement: RAchievement) {
        adapter.notifyDataSetChanged()
    }
}
