/*
 * Hides the soft keyboard whenever a PotentialsFragment tab loses selection, so the search tab's
 * keyboard does not stay over another page.
 */
package com.hello.hello.potentials;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.EmptyTabSelectedListener;

class PotentialsTabListener extends EmptyTabSelectedListener {
	final PotentialsFragment fragment;

	PotentialsTabListener(final PotentialsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
	}
}
