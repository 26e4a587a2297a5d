package com.hello.hello.gifts.choose

import android.view.ViewGroup
import com.lorvera.dynamicviewpager.d_2

/**
 * A PagerAdapter that creates ChooseGiftPagerViews for each gift category.
 */
class ChooseGiftPagerAdapter internal constructor(
        /**
         * The activity that owns this view pager.
         */
        private val activity: ChooseGiftActivity
) : d_2<d_2.b_2>() {

    /**
     * Page position matches the index in giftCategories. The holder's view is always a
     * ChooseGiftPagerView because the method below creates only those.
     */
    override fun a(viewHolder: d_2.b_2, position: Int) {
        val pagerView = viewHolder.a as ChooseGiftPagerView
        pagerView.setViewData(activity.giftCategories[position])
    }

    override fun getCount(): Int {
        return activity.giftCategories.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return activity.giftCategories[position].displayString
    }

    override fun a(container: ViewGroup, pos: Int, viewType: Int): d_2.b_2 {
        val pagerView = ChooseGiftPagerView(container.context)
        // Every page routes a tapped gift to confirmGift, which checks coins and level.
        pagerView.setListener { activity.confirmGift(it) }

        return ChooseGiftPagerViewHolder(view = pagerView, pagerView = pagerView)
    }
}
