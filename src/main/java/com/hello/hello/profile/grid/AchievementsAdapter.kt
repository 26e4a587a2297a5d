/*
 * Feeds a grid with achievement entries, creating one PreviewView per cell and binding each
 * position's RAchievementInfo together with the adapter's shared gender.
 */
package com.hello.hello.profile.grid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.Gender
import com.hello.hello.models.realm.RAchievementInfo
import io.realm.RealmList

class AchievementsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a list, even the same one, triggers a full rebind of the grid.
     */
    var achievements = RealmList<RAchievementInfo>()
        set(value) { field = value; notifyDataSetChanged() }

    var gender: Gender = Gender.MALE

    fun getAchievement(position: Int): RAchievementInfo? = achievements[position]

    // RecyclerView.Adapter overrides

    override fun getItemCount(): Int = achievements.size

    /**
     * The cast holds because onCreateViewHolder passes the PreviewView itself as the holder's item
     * view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PreviewView).bindAchievement(getAchievement(position), gender)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val previewView = PreviewView(parent.context)
        return AchievementHolder(previewView, previewView)
    }
}
