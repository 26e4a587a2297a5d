package com.hello.hello.item_reception_pager.adapters

import android.view.View
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * A viewholder for [ItemReceptionCardView]s.
 */
internal class CardViewHolder(val cardView: ItemReceptionCardView, view: View) : AnimatedPagerAdapter.ViewHolder(view)
