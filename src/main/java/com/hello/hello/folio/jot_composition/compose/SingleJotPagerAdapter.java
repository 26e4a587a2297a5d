/*
 * Single page shown for photo jots: a text-colour picker that starts at the white end and writes
 * each picked colour to the owner's text, titled with the tap-text prompt.
 */
package com.hello.hello.folio.jot_composition.compose;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.R;

class SingleJotPagerAdapter extends FragmentPagerAdapter {

	final JotComposeFragment owner;

	SingleJotPagerAdapter(JotComposeFragment owner, FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int i) {
		// Each call builds a new picker; the listener is attached only here.
		GradientBarFragment fragment = GradientBarFragment.createWithInitialWhite(true);

		fragment.setColorListener((int c) -> {
			owner.applyTextColor(c);
		});
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.getString(R.string.jot_detail_tap_text_next);
	}

	@Override
	public int getCount() {
		return 1;
	}
}
