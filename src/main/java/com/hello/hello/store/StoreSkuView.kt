/*
 * A compound view that shows one coin pack: its coin image, an optional savings badge, a coin
 * count label and a price taken from SyncState. Its price button passes clicks to the caller's
 * listener.
 */
package com.hello.hello.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.hello.R
import com.hello.hello.enums.CoinPack
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.service.sync.SyncState
import kotlinx.android.synthetic.main.store_sku_view.view.*

class StoreSkuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): HRelativeLayout(context, attrs, defStyle) {

    init {
        // Inflating with this view as root attaches the layout's children here, which the
        // synthetic view lookups in bind rely on.
        LayoutInflater.from(context).inflate(R.layout.store_sku_view, this)
    }

    // Shows the given coin pack and reports clicks on its purchase button
    fun bind(sku: CoinPack, skuClickListener: (View, CoinPack) -> Unit) {
        coinsImageView.setImageResource(sku.coinsImageRes)
        // A savings resource of 0 means the pack has no badge, so the image is hidden instead of
        // being set.
        if (sku.coinsSavingsRes == 0) {
            savingsImageView.visibility = View.GONE
        } else {
            savingsImageView.visibility = View.VISIBLE
            savingsImageView.setImageResource(sku.coinsSavingsRes)
        }

        coinsTextView.text = context.getString(R.string.number_coins_formatted, sku.numCoins)
        coinsCostButton.text = SyncState.getInstanceFromApp().getSkuPrice(sku)

        // The click passes this view and the pack captured at bind time, and calling bind again
        // replaces the listener.
        coinsCostButton.setOnSingleClickListener { skuClickListener(this, sku) }
    }
}
