/*
 * Drives the suggested fragment's overlay from the pager's scroll position. While the first pages
 * are in view, the background text slides and fades out as the dismiss button fades in. The card
 * indicator shows only once a card page is the left page. Selecting a page clears the fragment's
 * pending scroll-to-user and refreshes its views.
 */
package com.hello.hello.potentials;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.helpers.ResourceHelper;

class PotentialsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PotentialsSuggestedFragment fragment;

    PotentialsPageChangeListener(PotentialsSuggestedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Combines the page and fraction into one value, e.g. page 0 scrolled a quarter of the way
        // gives 0.25.
        float scrollPosition = position + positionOffset;

        // Only show background state text while the first cards are in view
        if (scrollPosition < 2f) {

            // Translate background text left as cards move in/out of view
            float translate = positionOffset * -ResourceHelper.from(fragment.getActivity()).toDp(48f);
            fragment.backgroundStateLayout.setTranslationX(translate);

            // At 0.25 the background is at alpha 0.75 and the dismiss button at 0.25. From 1 on,
            // the background alpha goes to 0 or below, and the dismiss alpha keeps rising past 1.
            fragment.backgroundStateLayout.setAlpha(1f - scrollPosition);
            fragment.dismissButton.setAlpha(scrollPosition);
        } else {
            // Past the second page the background text stays fully hidden.
            fragment.backgroundStateLayout.setAlpha(0f);
        }

        // Page 0 is the blank page, so the indicator is hidden while it is the left page.
        if (position > 0) {
            fragment.cardIndicator.setAlpha(1f);
        } else {
            fragment.cardIndicator.setAlpha(0f);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page picked by the user ends any pending automatic scroll to the selected user.
        fragment.scrollToSelected = false;
        fragment.updateViews();
    }
}
