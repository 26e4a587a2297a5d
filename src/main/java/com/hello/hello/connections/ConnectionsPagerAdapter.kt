package com.hello.hello.connections

import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hello.hello.R

/**
 * This adapter is used to wire up the connection list fragments to the
 * parent ConnectionsFragment
 */
class ConnectionsPagerAdapter(private val fragment: ConnectionsFragment,
                              fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager) {

    // Number of Views
    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {

            0 -> ConnectionListFragment.newInstance()

            1 -> NetworkConnectionListFragment.newInstance()

            else -> NetworkConnectionListFragment.newInstance()

        }

    }

    // Returns the fragment name
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return fragment.getString(R.string.common_friends)
            1 -> return fragment.getString(R.string.common_network)

        }
        return null
    }
}
