package com.hello.hello.registration.a_guest_mode.community;

import android.view.View;

import com.lorvera.dynamicviewpager.d_2;

/**
 * Holds one card view and a reference to the adapter that created it.
 */
class GuestCommunityViewHolder extends d_2.b_2 {
    final GuestCommunityPagerAdapter adapter;

    GuestCommunityViewHolder(GuestCommunityPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
