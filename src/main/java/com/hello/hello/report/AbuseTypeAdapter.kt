package com.hello.hello.report

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.AbuseType

/**
 * A class used to adapt a list of abuse types to the recycler view.
 */
class AbuseTypeAdapter(private val activity: ReportActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This reads the activity's array on every call, so the list must be final before the first
     * layout.
     */
    fun getAbuseType(position: Int): AbuseType = activity.abuseTypes[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = AbuseTypeCell(context)
        return AbuseTypeViewHolder(parent, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as AbuseTypeCell
        val abuseType = getAbuseType(position)
        // The selection list mirrors the checkbox state: checking adds the type, and unchecking
        // removes its first occurrence.
        cell.bind(abuseType, activity.selectedTypes.contains(abuseType), android.widget.CompoundButton.OnCheckedChangeListener { _, isChecked ->
            // If the abuse type is checked, add it to the list of selected types. Otherwise, remove it if it's been previously checked
            if (isChecked) {
                activity.selectedTypes.add(abuseType)
            } else {
                activity.selectedTypes.remove(abuseType)
            }

            // Set whether the user has made a selection (and therefore the button should be enabled)
            activity.hasSelection = activity.selectedTypes.size > 0

            // This makes onCreateOptionsMenu run again, so the send button picks up the new
            // hasSelection.
            activity.invalidateOptionsMenu()
        })
    }

    override fun getItemCount() = activity.abuseTypes.size

}
