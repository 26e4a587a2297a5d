/*
 * Hosts the search, received and suggested tabs in a ViewPager fed by PotentialsPagerAdapter. The
 * adapter creates the child fragments and caches them in the package-visible fields here, which is
 * how refreshSearch, hasSearchQuery and onActivityResult reach the search tab; each of these
 * checks for null because the search page may not exist yet. onCreateView sets up the tabs, labels
 * them by TabType and selects the tab stored under "current_tab" by newInstanceForTab, with
 * TabType.DEFAULT_TAB as the fallback.
 */
package com.hello.hello.potentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.CountBadgeView;
import com.hello.hello.potentials.views.PotentialsTabLayout;

public class PotentialsFragment extends BaseFragment {
	private PotentialsTabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Assigned by the pager adapter rather than here; stays null until the search page has been
	 * created.
	 */
	PotentialsSearchFragment searchFragment;
	PotentialsSuggestedFragment suggestedFragment;
	PotentialsSuggestedFragment receivedFragment;

	public static PotentialsFragment newInstance() {
		return newInstanceForTab(TabType.DEFAULT_TAB);
	}

	public PagerAdapter createPagerAdapter() {
		return new PotentialsPagerAdapter(this, getChildFragmentManager());
	}

	public TabType getCurrentTab() {
		// Before onCreateView has set the pager this reports the default tab instead of failing.
		return viewPager == null ? TabType.DEFAULT_TAB : TabType.fromIndex(viewPager.getCurrentItem());
	}

	public void refreshSearch() {
		if (searchFragment != null) searchFragment.refreshSearch();
	}

	public boolean hasSearchQuery() {
		return searchFragment != null && searchFragment.isSearching();
	}

	/**
	 * Needs onCreateView to have run: tabLayout is null before that, and an index outside 0 to 2
	 * gives a null tab.
	 */
	public void selectTab(final int index) {
		tabLayout.getTabAt(index).select();
		tabLayout.getTabAt(index).getCustomView().setSelected(true);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only request code 109 with a result other than cancelled is forwarded to the search tab;
		// the base class still receives every result.
		if (requestCode == 109 && resultCode != Activity.RESULT_CANCELED && searchFragment != null) {
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		final ActionBarTitleView title = ActionBarTitleView.attachTo(this);
		title.setTitle(R.string.search_title);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.potentials_fragment, container, false);

		tabLayout = (PotentialsTabLayout) view.findViewById(R.id.potentials_tab_layout);
		viewPager = (ViewPager) view.findViewById(R.id.potentials_view_pager);
		viewPager.setAdapter(createPagerAdapter());
		// A limit of two keeps all three pages alive from any position, so switching tabs does not
		// recreate them.
		viewPager.setOffscreenPageLimit(2);

		CommonUtils.selectedColorStateList(ColorRole.ACCENT.getColor(getContext()), ColorRole.DISABLED.getColor(getContext()));
		// setupWithViewPager creates the tabs from the adapter, so the labelling loop below has to
		// follow it.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicatorColor(ColorRole.ACCENT.getColor(getContext()));
		tabLayout.addOnTabSelectedListener(new PotentialsTabListener(this));

		for (int i = 0; i < tabLayout.getTabCount(); ++i) {
			final CountBadgeView tabView = (CountBadgeView) tabLayout.getTabAt(i).getCustomView();
			final TabType tabType = TabType.fromIndex(i);
			switch (tabType) {
				case SEARCH_TAB:
					tabView.setText(R.string.search_people_title);
					break;
				case RECEIVED_TAB:
					tabView.setText(R.string.search_greetings_title);
					break;
				case SUGGESTED_TAB:
					tabView.setText(R.string.search_potentials_title);
					break;
				default:
					break;
			}
			tabLayout.getTabAt(i).setCustomView(tabView);

			// Turning off clipping on the tab view's parent and grandparent lets the custom view
			// draw outside its tab's bounds.
			final ViewGroup parent = (ViewGroup) tabView.getParent();
			if (parent != null) {
				parent.setClipToPadding(false);
				parent.setClipChildren(false);

				final ViewGroup parentParent = (ViewGroup) parent.getParent();
				parentParent.setClipChildren(false);
				parentParent.setClipToPadding(false);
			}
		}

		// A bundle without the key falls back to the default index too.
		if (getArguments() != null) {
			selectTab(getArguments().getInt("current_tab", TabType.DEFAULT_TAB.getIndex()));
		} else {
			selectTab(TabType.DEFAULT_TAB.getIndex());
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Stores the tab's index rather than the enum; onCreateView reads it back with the same key.
	 */
	public static PotentialsFragment newInstanceForTab(final TabType tab) {
		final PotentialsFragment fragment = new PotentialsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("current_tab", tab.getIndex());
		fragment.setArguments(bundle);
		return fragment;
	}

	public enum TabType {
		SEARCH_TAB(0),
		RECEIVED_TAB(1),
		SUGGESTED_TAB(2);

		/**
		 * Not final, so reassigning it changes the fallback used by fromIndex and by newInstance.
		 */
		public static TabType DEFAULT_TAB = SEARCH_TAB;

		int tabIndex;

		TabType(final int index) {
			this.tabIndex = index;
		}

		/**
		 * Unknown indexes map to DEFAULT_TAB, so fromIndex(7) returns SEARCH_TAB and never null.
		 */
		public static TabType fromIndex(final int index) {
			for (final TabType tab : values()) {
				if (tab.tabIndex == index) return tab;
			}
			return DEFAULT_TAB;
		}

		public int getIndex() {
			return tabIndex;
		}
	}
}
