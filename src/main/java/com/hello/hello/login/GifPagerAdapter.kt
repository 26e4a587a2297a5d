package com.hello.hello.login

import android.view.ViewGroup
import com.lorvera.dynamicviewpager.d_2

class GifPagerAdapter() : d_2<d_2.b_2>() {

    override fun a(container: ViewGroup, viewType: Int, position: Int) : d_2.b_2 {
        // Every page gets a fresh GifPagerView; position only matters when data is bound.
        val view = GifPagerView(container.context)

        return GifPagerViewHolder(gifView = view, view = view)
    }

    override fun a(viewHolder: d_2.b_2, position: Int) {
        // Position is used directly as the page id, so every position below getCount must be
        // accepted by fromId.
        val items = GifPagerView.PagerPage.fromId(position)

        (viewHolder.a as GifPagerView).setViewData(items)
    }

    override fun getCount(): Int {
        // Fixed at four; it must match the pages PagerPage.fromId can return.
        return 4
    }
}
