/*
 * Fills each row with a GiftCell bound to the RGift at that position in the Realm results. The
 * cast in onBindViewHolder holds because onCreateViewHolder always creates a GiftCell.
 */
package com.hello.hello.gifts.choose

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.gifts.GiftCell
import com.hello.hello.helpers.adapter.RealmBaseAdapter
import com.hello.hello.models.realm.RGift
import io.realm.RealmResults

class GiftAdapter(private val owner: ChooseGiftPagerView, data: RealmResults<RGift>, autoUpdate: Boolean) : RealmBaseAdapter<RGift>(data, autoUpdate) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftViewHolder(parent, GiftCell(parent.context))
    }

    /**
     * getItem comes from RealmBaseAdapter. Every row is bound with the same fixed flags, true and
     * false.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as GiftCell).bindGift(getItem(position), true, false)
    }
}
