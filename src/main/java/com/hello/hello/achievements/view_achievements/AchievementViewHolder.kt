/*
 * Holds a cell view for AchievementAdapter along with the adapter and parent that created it.
 */
package com.hello.hello.achievements.view_achievements

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AchievementViewHolder internal constructor(internal val adapter: AchievementAdapter, private val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
