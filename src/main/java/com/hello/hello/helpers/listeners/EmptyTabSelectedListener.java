package com.hello.hello.helpers.listeners;

import com.google.android.material.tabs.TabLayout;

/**
 * A simple extension of tab selelected listener that happens do nothing
 *
 */
public class EmptyTabSelectedListener implements TabLayout.OnTabSelectedListener
{
    /**
     * Extend this class and override only the tab events you need; every event is ignored by
     * default.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Do Nothing.
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Do Nothing.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do Nothing.
    }
}
