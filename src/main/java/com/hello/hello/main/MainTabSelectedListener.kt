/*
 * Sends tab selection events to the matching pager fragment: reselecting refreshes it, selecting
 * tracks the tab and marks the fragment visible, and unselecting marks it hidden.
 */
package com.hello.hello.main

import com.google.android.material.tabs.TabLayout
import com.hello.hello.helpers.listeners.EmptyTabSelectedListener

internal class MainTabSelectedListener(private val activity: ParentActivity) : EmptyTabSelectedListener() {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // The fragment from getFragmentAt is only used if it is a BaseScreenFragment; null or
        // another fragment type matches no branch.
        activity.getFragmentAt(tab.position).let {
            when (it) {
                is BaseScreenFragment -> it.onScreenRefresh()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tracking runs first, before the fragment lookup, so it happens even when no fragment
        // matches.
        activity.trackTabSelected(tab.position)

        activity.getFragmentAt(tab.position).let {
            when (it) {
                is BaseScreenFragment -> it.markVisible()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.getFragmentAt(tab.position).let {
            when (it) {
                is BaseScreenFragment -> it.markHidden()
            }
        }
    }
}
