/*
 * Turns a tapped row position into the matching gift of the owning pager view and passes it to
 * that view's listener.
 */
package com.hello.hello.gifts.choose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.views.HeaderRecyclerView

internal class GiftClickListener(private val owner: ChooseGiftPagerView) : HeaderRecyclerView.OnItemClickListener {
    override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
        val gift = owner.giftRealmResults[position]
        // A null lookup result is skipped, so the listener receives only non-null gifts.
        gift?.run { owner.listener(this) }
    }
}
