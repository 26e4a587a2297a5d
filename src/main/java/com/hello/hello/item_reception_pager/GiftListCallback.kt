/*
 * Fills the activity's gift adapter when a gift list loads, then jumps its view pager without
 * animation to the position given at construction.
 */
package com.hello.hello.item_reception_pager

import com.hello.hello.helpers.promise.Promise
import com.hello.hello.item_reception_pager.adapters.ItemReceptionGiftAdapter
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.ListResult
import java.util.ArrayList

internal class GiftListCallback(private val activity: ItemReceptionPagerActivity, private val position: Int)
    : Promise.SuccessCallback<ListResult<ArrayList<GiftInfo>>> {

    override fun onSuccess(result: ListResult<ArrayList<GiftInfo>>) {
        // A null responseData changes nothing, and the cast assumes the activity's adapter is an
        // ItemReceptionGiftAdapter.
        result.responseData?.let {gifts ->
            val adapter = ItemReceptionPagerActivity.getAdapter(activity) as ItemReceptionGiftAdapter
            adapter.setItems(gifts)
            ItemReceptionPagerActivity.getViewPager(activity).setCurrentItem(position, false)
        }
    }
}
