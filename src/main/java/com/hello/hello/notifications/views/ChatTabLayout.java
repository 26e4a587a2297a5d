/*
 * Adds count badges on the first two tabs. setupWithViewPager must run first: it builds the tabs
 * and then keeps the custom views of tabs 0 and 1 as badges. Until then both fields are null and
 * setCounts does nothing.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.helpers.views.CountBadgeView;
import com.hello.hello.helpers.views.HTabLayout;

/**
 * ChatTabLayout is used to provide programmatic access to the tab badges.
 */
public class ChatTabLayout extends HTabLayout {

    private CountBadgeView firstBadge;
    private CountBadgeView secondBadge;

    public ChatTabLayout(Context context) {
        super(context);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, FragmentManager fm) {
        super.setupWithViewPager(viewPager, fm);
        // Tabs 0 and 1 must exist once the super call returns, and their custom views must be
        // CountBadgeViews for these casts to succeed.
        firstBadge = (CountBadgeView) getTabAt(0).getCustomView();
        secondBadge = (CountBadgeView) getTabAt(1).getCustomView();
    }

    public void setCounts(int firstCount, int secondCount){
        if(firstBadge!=null&&secondBadge!=null) {
            firstBadge.setCount(firstCount);
            secondBadge.setCount(secondCount);
        }
    }

    public ChatTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
