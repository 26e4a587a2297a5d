/*
 * Shows the current user's friends in a three-page ViewPager with tabs for friends, friend
 * requests and invites. The pages come from FriendsPagerAdapter over the child fragment manager.
 * onCreate asks FriendSync for the first 100 friend details and logs an analytics event.
 * onCreateView builds the tabs, labels each tab's CountBadgeView and picks the starting tab,
 * either from the "current_tab" argument written by newInstance or from whether any friends are
 * stored locally. A CounterListener is started in onStart and stopped in onStop, and
 * updateRequestsBadge refreshes the requests count from UserData.
 */
package com.hello.hello.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.friends.invite.ContactsFragment;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.CountBadgeView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.listener.CounterListener;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FriendSync;

/**
 * Shows the friends manager.
 */
public class FriendsFragment extends BaseFragment {

    static final String                 TAG                             = "K";

    ContactsFragment contactsFragment;

    private CounterListener dataObserver;

    private HTabLayout tabLayout;
    private ViewPager viewPager;
    FriendListFragment friendsListFragment;
    FriendRequestsFragment friendRequestsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs, which is where the action bar title is set.
        setHasOptionsMenu(true);

        // Observe notification count.
        dataObserver = new CounterListener(new NotificationCountsCallback(this));

        // Requests page 0 with 100 entries of the current user's friend details, the same page
        // size RealmFriendsLoader uses.
        PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
        builder.setPageNum(0);
        builder.setPageSize(100);
        FriendSync.listFriendDetails(UserData.getInstance().getUserId(), builder.build());

        AnalyticsEvents.FriendEvents.logFriends();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // FriendsActivity gets its own title string; any other host gets the general friends
        // title.
        if(getActivity() instanceof FriendsActivity){
            ActionBarTitleView.attachTo(this).setTitle(getString(R.string.friend_activity_title));
        }else{
            ActionBarTitleView.attachTo(this).setTitle(getString(R.string.friends_title));
        }
    }

    public PagerAdapter createPagerAdapter() {
        FriendsPagerAdapter friendsPagerAdapter = new FriendsPagerAdapter(this, getChildFragmentManager());

        return friendsPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.friends_fragment, container, false);
        tabLayout = v.findViewById(R.id.friends_tab_layout);
        viewPager = v.findViewById(R.id.friends_view_pager);
        viewPager.setAdapter(createPagerAdapter());
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not rebuild page fragments.
        viewPager.setOffscreenPageLimit(2);

        // Sets the current page from the bundle arguments.
        if (getArguments() != null) {
            // Inside a bundle, a missing key reads as 0, the friends page; the tab is selected
            // again further down, once the tabs exist.
            int currentTab = getArguments().getInt("current_tab", 0);
            viewPager.setCurrentItem(currentTab);
        }

        CommonUtils.selectedColorStateList(ColorRole.ACCENT.getColor(getContext()), ColorRole.DISABLED.getColor(getContext()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ColorRole.ACCENT.getColor(getContext()));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        // Iterate over all tabs and set up the custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++){
            CountBadgeView tabView = (CountBadgeView)tabLayout.getTabAt(i).getCustomView();
            // Indices 0, 1 and 2 match the friends, requests and invite pages. Each tab's custom
            // view must be a CountBadgeView for the cast to pass. Only the requests tab shows a
            // count, seeded from the pending request total.
            switch (i){
                case 0:
                    tabView.setText(R.string.friends_title);
                    break;
                case 1:
                    tabView.setId(android.R.id.title);
                    tabView.setText(R.string.friend_requests_title);
                    tabView.setCount(UserData.getInstance().getNumPendingFriendRequests());
                    break;
                case 2:
                    tabView.setText(R.string.friend_invite_title);
                    break;

            }
            ViewGroup tabParent = (ViewGroup)(tabView.getParent());
            // Turning off clipping on the tab's parent and grandparent lets the badge draw past
            // the tab bounds. The grandparent is assumed present whenever the parent is.
            if (tabParent != null){
                tabParent.setClipToPadding(false);
                tabParent.setClipChildren(false);
                ViewGroup tabParentParent = ((ViewGroup)tabParent.getParent());
                tabParentParent.setClipChildren(false);
                tabParentParent.setClipToPadding(false);


            }
        }

        if (getArguments() != null) {
            // A missing key reads as -1 here, so it can be told apart from an explicit first tab.
            // Example: newInstance(1) selects requests, while newInstance(7) stores no arguments
            // and falls to selectDefaultTab.
            int currentTab = getArguments().getInt("current_tab", -1);
            if (currentTab == -1) {
                selectDefaultTab();
            } else {
                tabLayout.getTabAt(currentTab).select();
                tabLayout.getTabAt(currentTab).getCustomView().setSelected(true);
            }
        } else {
            selectDefaultTab();
        }

        return v;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * @param outState a bundle for holding the savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void selectDefaultTab() {
        // Counts friends in the local Realm. With none, the invite tab (index 2) opens; otherwise
        // the friends tab (index 0) opens.
        int numFriends = RealmQueries.forDefaultRealm().queryFriends().size();
        if (numFriends < 1) {
            tabLayout.getTabAt(2).select();
            tabLayout.getTabAt(2).getCustomView().setSelected(true);
        } else {
            tabLayout.getTabAt(0).select();
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    /**
     * Updates the count badge for friend requests.
     */
    void updateRequestsBadge() {
        // May run before the view exists, so it checks each step, and tab index 1 must exist
        // before its badge changes.
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null && tabLayout.getTabCount() >= 2) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(1);

            if (tab != null) {
                CountBadgeView tabView = (CountBadgeView)tab.getCustomView();

                if (tabView != null) {
                    tabView.setCount(UserData.getInstance().getNumPendingFriendRequests());
                }
            }

        }
    }

    /**
     * Provides a new friend view with the specified tab selected.
     * @param currentTab specified tab to show.
     * @return new fragment.
     */
    public static FriendsFragment newInstance(int currentTab) {
        FriendsFragment f = new FriendsFragment();
        // Only indices 0 to 2 are stored; any other value leaves no arguments, and onCreateView
        // then uses the default tab choice.
        if (currentTab >= 0 && currentTab < 3) {
            Bundle args = new Bundle();
            args.putInt("current_tab", currentTab);
            f.setArguments(args);
        }
        return f;
    }

    public void showTab(int currentTab) {
        // Hides the soft keyboard first; before onCreateView the pager is null and the page does
        // not change.
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // dataObserver is created in onCreate, so it exists by now; listening lasts only while the
        // fragment is started.
        dataObserver.listenForUpdates();
    }

    @Override
    public void onStop() {
        dataObserver.stopListening();
        super.onStop();
    }
}
