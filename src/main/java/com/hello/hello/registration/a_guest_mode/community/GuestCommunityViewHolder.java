/*
 * Wraps a guest community card view for the animated pager adapter and keeps the adapter that
 * created it.
 */
package com.hello.hello.registration.a_guest_mode.community;

import android.view.View;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

class GuestCommunityViewHolder extends AnimatedPagerAdapter.ViewHolder {
    final GuestCommunityPagerAdapter adapter;

    GuestCommunityViewHolder(GuestCommunityPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
