package com.hello.hello.milestones.level_map

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A simple ViewHolder wrapper.
 */
class CellViewHolder constructor(private val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
