/*
 * Forwards tab events to the fragment at each tab's position, found through
 * HTabLayout.getFragmentForTab with the pager and fragment manager given at construction.
 * Selecting a tab marks its fragment visible, leaving a tab marks it hidden, and tapping the
 * current tab again asks it to refresh.
 */
package com.hello.hello.helpers.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.helpers.listeners.EmptyTabSelectedListener;
import com.hello.hello.main.BaseScreenFragment;

class TabSelectionListener extends EmptyTabSelectedListener {

    final HTabLayout tabLayout;
    final ViewPager viewPager;
    final FragmentManager fragmentManager;

    TabSelectionListener(HTabLayout tabLayout, ViewPager viewPager, FragmentManager fragmentManager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Fragment fragment = tabLayout.getFragmentForTab(viewPager, fragmentManager, tab.getPosition());

        // instanceof is false for null and for other fragment types, so a tab whose fragment is
        // missing or is not a BaseScreenFragment is skipped.
        if (fragment instanceof BaseScreenFragment) {
            ((BaseScreenFragment) fragment).onScreenRefresh();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = tabLayout.getFragmentForTab(viewPager, fragmentManager, tab.getPosition());

        // Paired with onTabUnselected, so each switch hides the old tab's fragment and shows the
        // new one.
        if (fragment instanceof BaseScreenFragment) {
            ((BaseScreenFragment) fragment).markVisible();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Fragment fragment = tabLayout.getFragmentForTab(viewPager, fragmentManager, tab.getPosition());

        if (fragment instanceof BaseScreenFragment) {
            ((BaseScreenFragment) fragment).markHidden();
        }
    }
}
