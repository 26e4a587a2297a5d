package com.hello.hello.registration.a_guest_mode

import android.view.View

/**
 * Forwards clicks on a group header to the adapter's listener.
 */
internal class GroupHeaderClickHandler(private val adapter: PersonasListAdapter<*>, private val groupPosition: Int, private val expanded: Boolean, private val header: SortGroupHeaderView) : View.OnClickListener {

    override fun onClick(view: View) {
        // This reports the expanded state captured when the header was last bound.
        adapter.listener?.onGroupHeaderClicked(groupPosition, expanded, header)
    }
}
