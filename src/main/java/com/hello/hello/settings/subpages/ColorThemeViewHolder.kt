/*
 * Plain holder for a theme cell that also keeps the parent it was created for.
 */
package com.hello.hello.settings.subpages

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ColorThemeViewHolder(val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
