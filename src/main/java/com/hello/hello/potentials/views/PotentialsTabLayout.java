/*
 * Tab strip for the three potentials tabs, each found by the index from
 * PotentialsFragment.TabType. setupWithViewPager gives each tab a CountBadgeView as its custom
 * view, reusing one the tab already has. It sets the tab's title and keeps a reference to the
 * badge. updateTabCounts then sets the received and suggested badges from UserData. The search
 * badge is titled but never given a count. The badge fields are set only by setupWithViewPager, so
 * that must run before updateTabCounts.
 */
package com.hello.hello.potentials.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.R;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.helpers.views.CountBadgeView;
import com.hello.hello.potentials.PotentialsFragment;
import com.hello.hello.service.UserData;

public class PotentialsTabLayout extends HTabLayout {

    private CountBadgeView searchTabView;
    private CountBadgeView receivedTabView;
    private CountBadgeView suggestedTabView;


    public PotentialsTabLayout(Context context) {
        super(context);
    }

    public PotentialsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PotentialsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tabText is a string resource id. Clipping is turned off on the badge's parent and
     * grandparent so the badge can draw past the tab bounds; this is skipped while the badge has
     * no parent.
     */
    private CountBadgeView styleTab(int tabText, CountBadgeView badge) {
        // Let the badge draw outside the tab bounds
        ViewGroup container = (ViewGroup) badge.getParent();
        if (container != null) {
            container.setClipToPadding(false);
            container.setClipChildren(false);
            ViewGroup holder = (ViewGroup) container.getParent();
            holder.setClipChildren(false);
            holder.setClipToPadding(false);
        }
        badge.setText(tabText);
        return badge;
    }

    /**
     * The counts are read from UserData on each call, so call this again whenever those numbers
     * change.
     */
    public void updateTabCounts() {
        receivedTabView.setCount(UserData.getInstance().getNumReceivedPotentials());
        suggestedTabView.setCount(UserData.getInstance().getNumSuggestedPotentials());
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        TabLayout.Tab searchTab = getTabAt(PotentialsFragment.TabType.SEARCH_TAB.getIndex());
        CountBadgeView searchBadge = (CountBadgeView) searchTab.getCustomView();
        // The existing custom view is reused if there is one; otherwise a new badge is created and
        // attached before styling, so styleTab sees its parents.
        if (searchBadge == null) {
            searchBadge = new CountBadgeView(getContext());
            searchTab.setCustomView(searchBadge);
        }
        searchBadge = styleTab(R.string.search_people_title, searchBadge);
        searchTabView = searchBadge;

        TabLayout.Tab greetingsTab = getTabAt(PotentialsFragment.TabType.RECEIVED_TAB.getIndex());
        CountBadgeView greetingsBadge = (CountBadgeView) greetingsTab.getCustomView();
        if (greetingsBadge == null) {
            greetingsBadge = new CountBadgeView(getContext());
            greetingsTab.setCustomView(greetingsBadge);
        }
        greetingsBadge = styleTab(R.string.search_greetings_title, greetingsBadge);
        receivedTabView = greetingsBadge;

        TabLayout.Tab potentialsTab = getTabAt(PotentialsFragment.TabType.SUGGESTED_TAB.getIndex());
        CountBadgeView potentialsBadge = (CountBadgeView) potentialsTab.getCustomView();
        if (potentialsBadge == null) {
            potentialsBadge = new CountBadgeView(getContext());
            potentialsTab.setCustomView(potentialsBadge);
        }
        potentialsBadge = styleTab(R.string.search_potentials_title, potentialsBadge);
        suggestedTabView = potentialsBadge;

        // The badges start with the current counts as soon as the tabs are built.
        updateTabCounts();
    }

}
