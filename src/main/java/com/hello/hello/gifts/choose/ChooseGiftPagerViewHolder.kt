/*
 * Holds a page's ChooseGiftPagerView; the adapter passes that same view as view.
 */
package com.hello.hello.gifts.choose

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class ChooseGiftPagerViewHolder internal constructor(
        val pagerView: ChooseGiftPagerView,
        view: View) : AnimatedPagerAdapter.ViewHolder(view)
