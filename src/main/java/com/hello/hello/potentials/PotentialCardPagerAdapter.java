/*
 * Pages the host fragment's suggestions list, with one extra blank page in front of the cards, so
 * page i shows suggestion i - 1. createViewHolder builds a plain View for view type 0 and a
 * PotentialCardView for any other type. bindViewHolder fills only card views, reading the user id
 * from the fragment's list.
 */
package com.hello.hello.potentials;

import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.helpers.pager.SlidePagerAnimator;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * <p>
 * An Adapter for displaying PotentialCardViews paged by a ViewPager
 * </p>
 */
class PotentialCardPagerAdapter extends SlidePagerAnimator {

    final PotentialsSuggestedFragment fragment;

    PotentialCardPagerAdapter(PotentialsSuggestedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public AnimatedPagerAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType, int position) {
        View view;
        if (viewType == 0) {
            // Empty view for the first page
            view = new View(parent.getContext());
        } else {
            view = new PotentialCardView(parent.getContext());
        }

        return new PotentialsPageViewHolder(this, view);
    }

    @Override
    public int getCount() {
        // A null list gives no pages at all, so not even the blank page appears. Otherwise the
        // blank page adds one, e.g. 3 suggestions give 4 pages.
        return fragment.suggestions == null ? 0 : fragment.suggestions.size() + 1;
    }

    @Override
    public void bindViewHolder(AnimatedPagerAdapter.ViewHolder holder, int position) {
        View view = holder.view;
        if (view instanceof PotentialCardView) {
            PotentialCardView cardView = (PotentialCardView) view;
            // Always highlight view
            cardView.highlighted = true;
            // Position 1 maps to suggestion 0, matching the blank page in front.
            cardView.setViewData(fragment.suggestions.get(position - 1).getUserId());
        }
    }
}
