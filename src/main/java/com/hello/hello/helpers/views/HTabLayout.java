package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.helpers.CommonUtils;

/**
 * Tab layout that can tell the pager's screens when their tab is selected, unselected or
 * reselected.
 */
public class HTabLayout extends TabLayout {

    public HTabLayout(Context context) {
        super(context);
    }

    public HTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the tabs from the pager and forwards the tab events to the pager's fragments, which
     * the given fragment manager holds.
     */
    public void setupWithViewPager(ViewPager viewPager, FragmentManager fm) {
        setupWithViewPager(viewPager);
        addOnTabSelectedListener(new TabSelectionListener(this, viewPager, fm));
    }

    /**
     * Each tab shows its title in a count badge view, which the screens cast the custom view to.
     */
    @Override
    public Tab newTab() {
        CountBadgeView badge = new CountBadgeView(getContext());
        badge.setId(android.R.id.text1);
        return super.newTab().setCustomView(badge);
    }

    /**
     * The fragment a FragmentPagerAdapter shows at the given position, or null.
     */
    public Fragment getFragmentForTab(ViewPager viewPager, FragmentManager fm, int position) {
        return fm.findFragmentByTag(CommonUtils.fragmentPagerTag(viewPager.getId(), position));
    }
}
