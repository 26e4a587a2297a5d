/*
 * Reacts to page changes in the CommunitiesFragment pager. For each selected page it hides the
 * soft keyboard, logs a navigation event and either hides or slides in the host's create button.
 * setupPager attaches it one frame after setting the first page, so that first change is not
 * reported here.
 */
package com.hello.hello.communities;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.AnalyticsEvents;

class CommunitiesPageListener implements ViewPager.OnPageChangeListener {
    final CommunitiesFragment host;

    CommunitiesPageListener(CommunitiesFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CommonUtils.setSoftKeyboardVisible(false, host.getActivity());
        // Page 2 is logged as leading communities and page 1 as joined communities, and only page
        // 1 hides the create button. Page 0 and any other page are logged as browse and show the
        // button.
        if (position == 2) {
            AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.LeadingCommunities);
            host.animateCreateButtonIn();
        } else if (position == 1) {
            AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.JoinedCommunities);
            host.hideCreateButton();
        } else {
            AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.BrowseCommunities);
            host.animateCreateButtonIn();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
