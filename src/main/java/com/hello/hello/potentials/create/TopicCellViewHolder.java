package com.hello.hello.potentials.create;

import android.view.View;

import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * View holder for a topic cell; keeps a reference to the adapter that created it.
 */
class TopicCellViewHolder extends AnimatedPagerAdapter.ViewHolder {

    /**
     * The adapter that created this holder, kept so code using the holder can reach it.
     */
    final TopicPagerAdapter adapter;

    TopicCellViewHolder(TopicPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
