package com.hello.hello.registration.a_guest_mode.profile;

import android.view.View;

import com.lorvera.dynamicviewpager.d_2;

/**
 * The view holder for the GuestProfileCardPagerAdapter.
 * Contains the view to show and configure data in, but also a reference to the parent pager adapter.
 */
class ProfileCardViewHolder extends d_2.b_2 {

    /**
     * Set once at construction and never replaced.
     */
    final GuestProfileCardPagerAdapter pager;

    ProfileCardViewHolder(GuestProfileCardPagerAdapter pager, View view) {
        super(view);
        this.pager = pager;
    }
}
