/*
 * Keeps live Realm results and a filter value, and shows either all results or only the items the
 * subclass's matchesFilter accepts. Calling setFilter recomputes the shown list and refreshes the
 * whole view.
 */
package com.hello.hello.helpers.adapter

import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmModel
import io.realm.RealmResults

/**
 * Adapter over Realm results whose shown items can be narrowed down by a filter.
 */
abstract class FilterableRealmAdapter<T : RealmModel, F : Any>(
    initialResults: RealmResults<T>,
    emptyFilter: F
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var results = initialResults
    private var filter = emptyFilter
    /**
     * Until setFilter is called, every result is shown, even if emptyFilter would not count as
     * empty.
     */
    private var displayedItems: List<T> = results

    fun setFilter(value: F) {
        this.filter = value
        applyFilter()
    }

    private fun applyFilter() {
        // An empty filter shows the live results directly. Any other filter copies the matches
        // into a new list, and that snapshot does not follow later Realm changes until setFilter
        // runs again.
        displayedItems = if (isFilterEmpty(filter)) results else results.filter { matchesFilter(filter, it) }
        notifyDataSetChanged()
    }

    fun getItem(pos: Int): T = displayedItems[pos]

    override fun getItemCount(): Int = displayedItems.size

    abstract fun matchesFilter(filter: F, item: T): Boolean

    abstract fun isFilterEmpty(filter: F): Boolean
}
