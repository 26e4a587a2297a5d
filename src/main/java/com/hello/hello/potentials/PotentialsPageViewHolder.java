package com.hello.hello.potentials;

import android.view.View;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * Page holder that keeps a reference to the adapter that created it.
 */
class PotentialsPageViewHolder extends AnimatedPagerAdapter.ViewHolder {

    final PotentialsPagerAdapter2 adapter;

    PotentialsPageViewHolder(PotentialsPagerAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
