/*
 * Supplies the two colour-picker pages shown for a text jot: page 0 sets the background colour and
 * page 1 sets the text colour, and each page is a GradientBarFragment whose listener writes into
 * the owning JotComposeFragment. getItem builds a fresh picker and pushes a starting colour to the
 * owner straight away. instantiateItem then reattaches the listeners, because the FragmentManager
 * can hand back an existing fragment without calling getItem.
 */
package com.hello.hello.folio.jot_composition.compose;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.R;

class ComposePagerAdapter extends FragmentPagerAdapter {
	final JotComposeFragment owner;

	ComposePagerAdapter(JotComposeFragment owner, FragmentManager fm) {
		super(fm);
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
			case 0:
				// A new background page clears any photo and applies a random palette colour, so
				// the jot and the picker agree before any touch.
				owner.imageView.setImageDrawable(null);
				int backgroundColor = owner.randomBackgroundColor();
				GradientBarFragment backgroundFragment = GradientBarFragment.createWithColor(false, backgroundColor);
				backgroundFragment.setColorListener((int c) -> {
					owner.applyBackgroundColor(c);
				});
				owner.applyBackgroundColor(backgroundColor);

				return backgroundFragment;
			case 1:
				// Derived from the background already stored in jotData, so it follows whichever
				// background was applied last.
				int textColor = owner.contrastTextColor();
				GradientBarFragment textFragment;

				// Black text starts the picker's stroke at the black end, and any other colour
				// starts it at the white end.
				if (textColor == owner.getResources().getColor(R.color.hJotBlack)) {
					textFragment = GradientBarFragment.createWithInitialWhite(false);
				} else {
					textFragment = GradientBarFragment.createWithInitialWhite(true);
				}

				textFragment.setColorListener((int c) -> {
					owner.applyTextColor(c);
				});
				owner.applyTextColor(textColor);
				return textFragment;
			default:
			case 2:
				return GradientBarFragment.newInstance();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For a fragment the FragmentManager already holds, for example after recreation, super
		// returns it without calling getItem, so its listener must be set again here.
		Object item = super.instantiateItem(container, position);
		if (item instanceof GradientBarFragment) {
			if (position == 0) {
				((GradientBarFragment) item).setColorListener((int c) -> {
					owner.applyBackgroundColor(c);
				});
			} else if (position == 1) {
				((GradientBarFragment) item).setColorListener((int c) -> {
					owner.applyTextColor(c);
				});
			}
		}
		return item;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return "Background";
			default:
			case 1:
				return "Text";
		}
	}
}
