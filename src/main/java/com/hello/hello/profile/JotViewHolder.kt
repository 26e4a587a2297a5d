package com.hello.hello.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the parent ViewGroup given at creation alongside the JotCardView item view.
 */
class JotViewHolder(val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
