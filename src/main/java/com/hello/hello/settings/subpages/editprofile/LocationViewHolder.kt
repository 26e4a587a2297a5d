package com.hello.hello.settings.subpages.editprofile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Extended ViewHolder that allows us to track the containers for text in
 * the location items of the RecyclerView
 */
class LocationViewHolder(
        internal val itemContainer: ViewGroup,
        view: View): RecyclerView.ViewHolder(view)
