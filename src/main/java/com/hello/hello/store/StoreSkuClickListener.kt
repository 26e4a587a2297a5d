/*
 * Turns a tap on a store item into a call to the selection callback with that view and its coin
 * pack.
 */
package com.hello.hello.store

import android.view.View
import com.hello.hello.enums.CoinPack

class StoreSkuClickListener(private  val skuView: StoreSkuView, private  val onSkuSelected: (StoreSkuView, CoinPack) -> Unit, private  val skuType: CoinPack): (View) -> Unit {
    /**
     * The clicked view argument is ignored; the stored skuView is passed instead.
     */
    override fun invoke(view: View) =
            onSkuSelected(skuView, skuType)
}
