/*
 * Handles a tap on a location row by storing that row's key and label on the fragment, then
 * passing them to selectLocation.
 */
package com.hello.hello.settings.subpages.editprofile

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.hello.hello.helpers.views.HeaderRecyclerView

internal class LocationItemClickListener(private val fragment: CityDialogFragment) : HeaderRecyclerView.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        fragment.selectedId = fragment.keySet[position]
        fragment.selectedName = fragment.locations[fragment.keySet[position]] as String
        // Storing these first lets SelectedLocationSuccessCallback later log selectedId.
        fragment.selectLocation(fragment.selectedId!!, fragment.selectedName!!)
    }
}
