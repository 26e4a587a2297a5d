/*
 * ViewHolder that keeps the PreviewView serving as one achievement grid cell.
 */
package com.hello.hello.profile.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AchievementHolder internal constructor(internal val preview: PreviewView, view: View) : RecyclerView.ViewHolder(view)
