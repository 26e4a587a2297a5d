/*
 * Opens the communities screen on its first page. newInstanceWithTab(0) stores 0 as the argument
 * that setupPager reads on the first load.
 */
package com.hello.hello.communities;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunityBrowseAllActivity extends NavigationActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, CommunityBrowseAllActivity.class);
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        return CommunitiesFragment.newInstanceWithTab(0);
    }
}
