/*
 * Shows notification settings as a two-page tabbed pager, with device push notifications on one
 * page and within-app notifications on the other. A factory method stores the requested tab index
 * in the fragment arguments under "current_tab", and onCreateView reads it back once the pager has
 * its adapter. ControlPagerAdapter keeps a reference to this fragment and stores the page
 * fragments it creates in the two package-visible fields. Those fields are filled only while null,
 * so each page instance is reused once it exists.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.settings.subpages.notifications.DevicePushNotificationsFragment;
import com.hello.hello.settings.subpages.notifications.WithinAppPushNotificationsFragment;

public class ControlNotificationsFragment extends BaseFragment {
    private ViewPager viewPager;
    private HTabLayout tabLayout;
    /**
     * Filled lazily by ControlPagerAdapter.getItem and left null until the pager first asks for
     * that page.
     */
    DevicePushNotificationsFragment pushFragment = null;
    WithinAppPushNotificationsFragment inAppFragment = null;

    private PagerAdapter createAdapter() {
        // The pages are nested inside this screen, so they go through the child fragment manager
        // rather than the activity's manager.
        return new ControlPagerAdapter(this, getChildFragmentManager());
    }

    /**
     * @return a new notification settings screen, displaying the current tab index provided
     */
    public static ControlNotificationsFragment newInstanceForTab(int tabIndex) {
        Bundle args = new Bundle();
        // Read back in onCreateView under the same key; for example, newInstanceForTab(1) opens on
        // the within-app page.
        args.putInt("current_tab", tabIndex);

        ControlNotificationsFragment fragment = new ControlNotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return a new notification settings screen showing the first tab
     */
    public static ControlNotificationsFragment newInstance() {
        return newInstanceForTab(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.settings_control_notifications);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_control_notifications_fragment, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.control_notifications_view_pager);
        tabLayout = (HTabLayout) view.findViewById(R.id.control_notifications_tab_layout);

        viewPager.setAdapter(createAdapter());
        // Linked after the adapter is set so the tabs take their labels from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Select the tab given in the arguments.
        Bundle args = getArguments();
        // Bundle.getInt returns 0 when the key is absent, which matches the tab that newInstance()
        // asks for.
        int startingPage = args.getInt("current_tab");
        viewPager.setCurrentItem(startingPage);

        return view;
    }
}
