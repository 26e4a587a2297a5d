package com.hello.hello.registration.a_guest_mode.profile;

import android.view.View;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * The view holder for the GuestProfileCardPagerAdapter.
 * Contains the view to show and configure data in, but also a reference to the parent pager adapter.
 */
class ProfileCardViewHolder extends AnimatedPagerAdapter.ViewHolder {

    /**
     * Set once at construction and never replaced.
     */
    final GuestProfileCardPagerAdapter pager;

    ProfileCardViewHolder(GuestProfileCardPagerAdapter pager, View view) {
        super(view);
        this.pager = pager;
    }
}
