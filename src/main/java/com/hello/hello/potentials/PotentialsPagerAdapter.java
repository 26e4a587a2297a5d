/*
 * Supplies the three pages of PotentialsFragment. Each position goes through TabType.fromIndex,
 * and the page fragments are created lazily and cached on PotentialsFragment; the received tab
 * uses PotentialsSuggestedFragment.newInstance(null, false) and the suggested tab the no-argument
 * form.
 */
package com.hello.hello.potentials;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class PotentialsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	final PotentialsFragment fragment;

	PotentialsPagerAdapter(final PotentialsFragment fragment, final FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(final int position) {
		Fragment ideafragment = null;

		final PotentialsFragment.TabType tabType = PotentialsFragment.TabType.fromIndex(position);
		switch (tabType) {
			case SEARCH_TAB:
				if (fragment.searchFragment == null) {
					fragment.searchFragment = PotentialsSearchFragment.newInstance();
				}
				ideafragment = fragment.searchFragment;
				break;
			case RECEIVED_TAB:
				if (fragment.receivedFragment == null) {
					fragment.receivedFragment = PotentialsSuggestedFragment.newInstance(null,false);
				}
				ideafragment = fragment.receivedFragment;
				break;
			case SUGGESTED_TAB:
				if (fragment.suggestedFragment == null) {
					fragment.suggestedFragment = PotentialsSuggestedFragment.newInstance();
				}
				ideafragment = fragment.suggestedFragment;
				break;
		}
		return ideafragment;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// FragmentPagerAdapter can hand back a fragment the FragmentManager already holds instead
		// of calling getItem, so searchFragment is reassigned here to keep PotentialsFragment
		// pointing at the live search page.
		final Fragment created = (Fragment) super.instantiateItem(container, position);
		if (PotentialsFragment.TabType.fromIndex(position) == PotentialsFragment.TabType.SEARCH_TAB) {
			fragment.searchFragment = (PotentialsSearchFragment) created;
		}
		return created;
	}

	@Override
	public int getCount() {
		// One page per TabType value; this count must stay in step with the enum.
		return 3;
	}
}
