/*
 * Supplies four carousel pages: each position gets a new GifPagerView inside a GifPagerViewHolder,
 * then is filled with the PagerPage whose id equals that position, so positions 0 to 3 map to ids
 * 0 to 3.
 */
package com.hello.hello.login

import android.view.ViewGroup
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class GifPagerAdapter() : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    override fun createViewHolder(container: ViewGroup, position: Int, viewType: Int) : AnimatedPagerAdapter.ViewHolder {
        val view = GifPagerView(container.context)

        return GifPagerViewHolder(gifView = view, view = view)
    }

    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        val items = GifPagerView.PagerPage.fromId(position)

        (viewHolder.view as GifPagerView).setViewData(items)
    }

    override fun getCount(): Int {
        return 4
    }
}
