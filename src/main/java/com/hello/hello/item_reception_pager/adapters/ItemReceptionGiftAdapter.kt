/*
 * Pages GiftInfo records as gift cards with the bottom action bar shown; GiftListCallback fills it
 * once a gift list loads.
 */
package com.hello.hello.item_reception_pager.adapters

import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.hello.hello.models.GiftInfo

/**
 * An adapter for showing gifts in a reception view pager.
 */
class ItemReceptionGiftAdapter(
        activity: BaseActivity
) : ReceptionAdapter<GiftInfo>(activity, ArrayList<GiftInfo>()) {

    companion object {}

    override fun bindItem(receptionCardView: ItemReceptionCardView, value: GiftInfo) {
        receptionCardView.bindGift(value, true)
    }
}
