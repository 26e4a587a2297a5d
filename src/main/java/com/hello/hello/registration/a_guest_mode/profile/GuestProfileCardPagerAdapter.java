/*
 * Pages guest profile cards, one page per user id. The page count is the length of the id array,
 * and binding a page passes that position's id to a new GuestProfileCardView.
 */
package com.hello.hello.registration.a_guest_mode.profile;

import android.view.ViewGroup;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * The adapter that pages users in guest profile card views.
 */
public class GuestProfileCardPagerAdapter extends AnimatedPagerAdapter {

    // Other
    private String[] userIds = new String[]{};

    public GuestProfileCardPagerAdapter(String[] userIds) {
        super();
        // The array reference is stored as given, so later changes to the caller's array show up
        // in getCount and binding.
        this.userIds = userIds;
    }

    @Override
    public AnimatedPagerAdapter.ViewHolder createViewHolder(ViewGroup container, int position, int viewType) {
        GuestProfileCardView view = new GuestProfileCardView(container.getContext());
        return new ProfileCardViewHolder(this, view);
    }

    @Override
    public int getCount() {
        return userIds.length;
    }

    /**
     * The holder's view is always a GuestProfileCardView, because createViewHolder only ever
     * builds that type.
     */
    @Override
    public void bindViewHolder(AnimatedPagerAdapter.ViewHolder holder, int position) {
        ((GuestProfileCardView) holder.view).setViewData(userIds[position]);
    }
}
