/*
 * Re-selects the tab that matches the view pager's current page, then refreshes the tab layout's
 * menu state.
 */
package com.hello.hello.main

import androidx.viewpager.widget.ViewPager
import com.hello.hello.R

class SelectCurrentTabRunnable(private val activity: ParentActivity) : Runnable {

    override fun run() {
        activity.findViewById<ParentTabLayout>(R.id.parentTabLayout).apply {
            // getTabAt returns null for an out-of-range index, so nothing is selected in that
            // case.
            getTabAt(activity.findViewById<ViewPager>(R.id.parentViewPager).currentItem)?.select()
            activity.findViewById<ParentTabLayout>(R.id.parentTabLayout)?.refreshMenuState()
        }
    }
}
