/*
 * Makes one pager page per entry in the activity's giftCategories array, which also supplies the
 * page count and tab titles. That array must be set before the adapter is attached. Each page is a
 * ChooseGiftPagerView whose listener hands a tapped gift to the activity's confirmGift. Binding
 * assigns the page its category.
 */
package com.hello.hello.gifts.choose

import android.view.ViewGroup
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * A PagerAdapter that creates ChooseGiftPagerViews for each gift category.
 */
class ChooseGiftPagerAdapter internal constructor(
        /**
         * The activity that owns this view pager.
         */
        private val activity: ChooseGiftActivity
) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        val pagerView = viewHolder.view as ChooseGiftPagerView
        pagerView.setViewData(activity.giftCategories[position])
    }

    override fun getCount(): Int {
        return activity.giftCategories.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return activity.giftCategories[position].displayName
    }

    override fun createViewHolder(container: ViewGroup, pos: Int, viewType: Int): AnimatedPagerAdapter.ViewHolder {
        val pagerView = ChooseGiftPagerView(container.context)
        // Forwards a tapped gift to confirmGift, which checks coins and level before it selects or
        // returns it.
        pagerView.listener = { activity.confirmGift(it) }

        return ChooseGiftPagerViewHolder(view = pagerView, pagerView = pagerView)
    }
}
