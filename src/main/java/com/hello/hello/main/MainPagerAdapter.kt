/*
 * Supplies the three main pager pages: the side menu, the folio and communities. The folio
 * instance is also stored on the activity, so other code can reach it.
 */
package com.hello.hello.main

import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hello.hello.communities.CommunitiesFragment
import com.hello.hello.folio.FolioFragment
import com.hello.hello.helpers.ui.PlaceholderFragment
import com.hello.hello.levelmap.SideMenuFragment

class MainPagerAdapter(
        private val activity: ParentActivity,
        fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter only calls this when no fragment exists yet for the position. So the
     * activity's folioFragment is only replaced when the page is actually rebuilt.
     */
    override fun getItem(i: Int): Fragment {
        return when (i) {
            0 -> SideMenuFragment.create()
            1 -> {
                // The flag passed is the negation of shouldShowAccountCreatedDialog().
                activity.folioFragment = FolioFragment.newInstance(!activity.shouldShowAccountCreatedDialog()) as FolioFragment
                activity.folioFragment as FolioFragment
            }
            2 -> CommunitiesFragment.newInstance()
            else -> PlaceholderFragment.newInstance(i)
        }
    }

    override fun getCount(): Int = 3
}
