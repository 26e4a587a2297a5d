/*
 * Any click sends the fragment to its persona list.
 */
package com.hello.hello.achievements.view_achievements

import android.view.View

internal class AchievementsClickListener(private val presenter: AchievementListFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.openPersonaList()
    }
}
