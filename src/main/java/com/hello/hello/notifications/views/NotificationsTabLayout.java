/*
 * Adds badges for four notification groups and fills them from UserData's unread counts.
 * setupWithViewPager builds the tabs, keeps the custom views of tabs 0 to 3 as badges in the order
 * user, jot, community, system, and shows the counts at once. updateCounts rereads all four counts
 * each time it is called, so calling it again refreshes the badges. It needs setupWithViewPager to
 * have run first, because it uses the badge fields directly.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.views.CountBadgeView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.service.UserData;

/**
 * NotificationsTabLayout is used to provide programmatic access to the tab badges.
 */
public class NotificationsTabLayout extends HTabLayout {

    private CountBadgeView userBadge;
    private CountBadgeView jotBadge;
    private CountBadgeView systemBadge;
    private CountBadgeView communityBadge;

    public NotificationsTabLayout(Context context) {
        super(context);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, FragmentManager fm) {
        super.setupWithViewPager(viewPager, fm);
        userBadge = (CountBadgeView) getTabAt(0).getCustomView();
        jotBadge = (CountBadgeView) getTabAt(1).getCustomView();
        // Tab 2 is community and tab 3 is system, an order that differs from the field
        // declarations.
        communityBadge = (CountBadgeView) getTabAt(2).getCustomView();
        systemBadge = (CountBadgeView) getTabAt(3).getCustomView();
        updateCounts();
    }

    public void updateCounts(){
        UserData userData = UserData.getInstance();
        userBadge.setCount(userData.getUnreadCountForGroup(NotificationGroup.USER));
        jotBadge.setCount(userData.getUnreadCountForGroup(NotificationGroup.JOT));
        communityBadge.setCount(userData.getUnreadCountForGroup(NotificationGroup.COMMUNITY));
        systemBadge.setCount(userData.getUnreadCountForGroup(NotificationGroup.SYSTEM));
    }

    public NotificationsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
