/*
 * Refreshes the tab layout's menu state each time any tab is selected.
 */
package com.hello.hello.main

import com.google.android.material.tabs.TabLayout
import com.hello.hello.helpers.listeners.EmptyTabSelectedListener

class ParentTabRefreshListener(private val layout: ParentTabLayout) : EmptyTabSelectedListener() {
    override fun onTabSelected(tab: TabLayout.Tab?) = layout.refreshMenuState()
}
