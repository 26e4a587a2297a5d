/*
 * Holds a pager page view together with the card adapter that created it.
 */
package com.hello.hello.potentials;

import android.view.View;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

class PotentialsPageViewHolder extends AnimatedPagerAdapter.ViewHolder {

    final PotentialCardPagerAdapter adapter;

    PotentialsPageViewHolder(PotentialCardPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
