/*
 * Opens community search. CommunitiesFragment.openSearch launches it through createIntent, and the
 * top-level fragment is a CommunitySearchFragment. getTopLevelFragment also sets the screen title
 * as a side effect.
 */
package com.hello.hello.communities;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.R;
import com.hello.hello.communities.adapters.CommunitySearchFragment;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunitiesSearchActivity extends NavigationActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, CommunitiesSearchActivity.class);
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        setTitle(getString(R.string.common_search_community));
        return new CommunitySearchFragment();
    }
}
