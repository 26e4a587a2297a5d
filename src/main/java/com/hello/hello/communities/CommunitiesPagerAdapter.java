/*
 * Supplies the pages of CommunitiesFragment's pager. getCount reports a single page, and position
 * 0 is a BrowseCommunitiesFragment. instantiateItem passes that fragment back to the host as
 * personaFragment so persona selections can reach it.
 */
package com.hello.hello.communities;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.communities.adapters.BrowseCommunitiesFragment;

class CommunitiesPagerAdapter extends FragmentPagerAdapter {
    final CommunitiesFragment host;

    CommunitiesPagerAdapter(CommunitiesFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return BrowseCommunitiesFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already in the manager and calls getItem only
        // when none exists. Capturing the reference here sets personaFragment in both cases,
        // including after a restore.
        Fragment result = (Fragment) super.instantiateItem(container, position);

        if (result instanceof BrowseCommunitiesFragment) {
            host.personaFragment = (BrowseCommunitiesFragment) result;
        }

        return result;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

}
