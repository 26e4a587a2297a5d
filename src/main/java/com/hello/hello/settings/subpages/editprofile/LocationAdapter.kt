package com.hello.hello.settings.subpages.editprofile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows follow the order of fragment.locationKeys, and each label is looked up in
 * fragment.locations by that key.
 */
internal class LocationAdapter(private val fragment: CityDialogFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count comes from the map, so locationKeys must have one entry per map key or binding
     * goes out of range.
     */
    override fun getItemCount() = fragment.locations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as LocationCell).setViewData(fragment.locations[fragment.locationKeys[position]] as String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LocationCell(context)
        return LocationViewHolder(parent, view)
    }
}
