/*
 * Builds its layout in code: a tab strip above a pager that fills the rest of the height, with one
 * fragment page per notification group. The page extra, clamped to the group range, picks the
 * starting page, and only that page's fragment receives the notification id. A fragment lifecycle
 * callback marks the starting page's fragment visible once its view exists. The tab layout is
 * wired to the pager last, after the adapter and the current item are set.
 */
package com.hello.hello.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.notifications.fragment.CommunityNotificationsFragment;
import com.hello.hello.notifications.fragment.JotNotificationsFragment;
import com.hello.hello.notifications.fragment.SystemNotificationsFragment;
import com.hello.hello.notifications.fragment.UserNotificationsFragment;
import com.hello.hello.notifications.views.NotificationsTabLayout;

/**
 * Hosts the notification groups in tabs, in the badge order of NotificationsTabLayout: user, jot,
 * community, system. The page extra selects the first tab shown, and the notification id is
 * handed to that tab's fragment, which opens the notification when it is loaded.
 */
public class NotificationsActivity extends BaseActivity {

    /**
     * The tab order. Page count, fragment choice and titles all index into this array.
     */
    private static final NotificationGroup[] GROUPS = {NotificationGroup.USER, NotificationGroup.JOT,
            NotificationGroup.COMMUNITY, NotificationGroup.SYSTEM};

    private ViewPager viewPager;

    public static Intent newIntent(Context context) {
        // Opens on page 0 with a null id, so no notification is opened.
        return newIntent(context, 0, null);
    }

    public static Intent newIntent(Context context, int page, String notificationId) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("notification_id", notificationId);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clamping absorbs out-of-range extras: page 7 becomes 3 (system) and -1 becomes 0 (user).
        final int page = Math.max(0, Math.min(GROUPS.length - 1, getIntent().getIntExtra("page", 0)));
        final String notificationId = getIntent().getStringExtra("notification_id");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NotificationsTabLayout tabLayout = new NotificationsTabLayout(this);
        viewPager = new ViewPager(this);
        // ViewPager needs a view id before a fragment adapter can add pages, and
        // FragmentPagerAdapter also uses that id to tag the fragments it creates.
        viewPager.setId(View.generateViewId());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the pager take all the height the tab strip leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The page shown first is marked visible once its view exists; later pages are marked by
        // the tab layout's selection listener.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // A fragment is matched against the tab layout's lookup for the pager's current
                // page, so views created for the other pages are not marked. The callback is
                // registered before the adapter is set, so it is in place when the first page
                // views are created.
                if (f instanceof BaseScreenFragment && f == tabLayout.getFragmentForTab(viewPager, fm, viewPager.getCurrentItem())) {
                    ((BaseScreenFragment) f).markVisible();
                }
            }
        }, false);

        // A limit equal to the page count keeps all four pages alive, so every fragment is created
        // up front and kept while the user switches tabs.
        viewPager.setOffscreenPageLimit(GROUPS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return GROUPS.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Only the starting page gets the id, and every other page gets null.
                String id = position == page ? notificationId : null;
                switch (GROUPS[position]) {
                    case JOT:
                        return JotNotificationsFragment.newInstance(id);
                    case COMMUNITY:
                        return CommunityNotificationsFragment.newInstance(id);
                    case SYSTEM:
                        return SystemNotificationsFragment.newInstance(id);
                    // USER lands on the default branch, as would any group added to GROUPS without
                    // a case of its own.
                    default:
                        return UserNotificationsFragment.newInstance(id);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String name = GROUPS[position].name();
                // Turns the enum name into sentence case: COMMUNITY becomes Community.
                return name.charAt(0) + name.substring(1).toLowerCase();
            }
        });
        // The current item is set after the adapter, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        viewPager.setCurrentItem(page);
        tabLayout.setupWithViewPager(viewPager, getSupportFragmentManager());
    }
}
