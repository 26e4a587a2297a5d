/*
 * Switches the CommunitiesFragment at pager position 2 to the given inner tab; any other fragment
 * is left alone.
 */
package com.hello.hello.main

import com.hello.hello.communities.CommunitiesFragment

class CommunitiesScrollRunnable(
        private val activity: ParentActivity,
        private val index: Int
) : Runnable {

    override fun run() = activity.getFragmentAt(2)?.let {
        when (it) {
            is CommunitiesFragment -> it.setCurrentTab(index)
        }
    } ?: Unit
}
