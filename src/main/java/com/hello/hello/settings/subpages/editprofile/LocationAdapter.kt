package com.hello.hello.settings.subpages.editprofile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows follow the order of fragment.keySet, and each label is looked up in
 * fragment.locations by that key.
 */
internal class LocationAdapter(private val fragment: CityDialogFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count comes from the map, so keySet must have one entry per map key or binding
     * goes out of range.
     */
    override fun getItemCount() = fragment.locations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as MarginTextView).setViewData(fragment.locations[fragment.keySet[position]] as String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = MarginTextView(context)
        return LocationViewHolder(parent, view)
    }
}
