/*
 * Runs the coin store screen. It binds five coin pack views, shows the current balance and, when a
 * coin count was requested, how many more coins are needed. A StoreHelper is built asynchronously;
 * until it resolves, the progress bar shows and the packs are disabled. Picking a pack calls
 * purchase, and the helper's skuCallback plays a sound, tracks the sale, returns the coin count
 * with result code 800 and finishes. Activity results go to the helper first, and onDestroy
 * disposes it.
 */
package com.hello.hello.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.hello.hello.R
import com.hello.hello.enums.CoinPack
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.SyncState
import kotlinx.android.synthetic.main.store_activity.*

class StoreActivity : BaseActivity() {

    // Null until StoreHelper.create succeeds; onActivityResult and onSkuSelected do nothing while
    // it is null.
    private var purchaseManager: StoreHelper? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, coinCount: Int = -1): Intent = Intent(context, StoreActivity::class.java).apply {
            putExtra(KEY_COIN_COUNT, coinCount)
            Transition.MODAL.writeToIntent(this)
        }
    }

    private fun hideProgress() {
        // Skips the view change once the activity is destroyed, since the StoreHelper result can
        // arrive after that.
        if (!isDestroyed) progressBar.visibility = View.GONE
    }

    private fun showProgress() {
        if (!isDestroyed) progressBar.visibility = View.VISIBLE
    }

    private fun setSkusEnabled(enabled: Boolean) {
        storeSkuView1.isEnabled = enabled
        storeSkuView2.isEnabled = enabled
        storeSkuView3.isEnabled = enabled
        storeSkuView4.isEnabled = enabled
        storeSkuView5.isEnabled = enabled
    }

    override fun getThemeResId() = ThemeColors.getInstance(this).transparentThemeStyleId

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no helper yet, the result is dropped and super is not called either.
        val manager = purchaseManager ?: return

        // Only results the helper reports as unhandled reach super.
        if (!manager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_activity)

        // Setup SKUs
        storeSkuView1.bind(CoinPack.TYPE_01) { _, sku -> onSkuSelected(sku) }
        storeSkuView2.bind(CoinPack.TYPE_02) { _, sku -> onSkuSelected(sku) }
        storeSkuView3.bind(CoinPack.TYPE_03) { _, sku -> onSkuSelected(sku) }
        storeSkuView4.bind(CoinPack.TYPE_04) { _, sku -> onSkuSelected(sku) }
        storeSkuView5.bind(CoinPack.TYPE_05) { _, sku -> onSkuSelected(sku) }

        closeButton.setOnSingleClickListener { finish() }

        // Setup basic user data views
        profileImageView.setUserId(UserData.getInstance().userId)
        val coinCount = UserData.getInstance().coinBalance

        val requestCoinCount = intent.getIntExtra(KEY_COIN_COUNT, NO_COIN_COUNT)

        coinCountTextView.text = coinCount.toString()
        // Example: requesting 50 coins with a balance of 20 formats the header with 50 - 20 = 30.
        when (requestCoinCount) {
            NO_COIN_COUNT -> headerInfoTextView.visibility = View.GONE
            else -> {
                headerInfoTextView.visibility = View.VISIBLE
                headerInfoTextView.text = getString(R.string.preview_jot_insufficient_coins_message_formatted,
                                                    requestCoinCount - coinCount)

            }
        }

        showProgress()
        // Packs stay disabled until the helper exists and its callbacks are set, so a pick always
        // has a manager to use.
        setSkusEnabled(false)

        // On a fault only a toast appears; purchaseManager stays null and the packs stay disabled.
        StoreHelper.create(this).bindTo(promiseTracker).addResultCallback { result, fault ->
            hideProgress()

            if (fault != null) {
                CommonUtils.showToastResource(this, R.string.toast_coin_purchase_error, 0)
            } else {
                purchaseManager = result
                purchaseManager!!.apply {
                    // Callbacks are set before setSkusEnabled(true), so no purchase can finish
                    // without a listener.
                    skuCallback = { notifyCoinsPurchased(it) }
                    faultCallback = { Log.e(TAG, "Failure purchasing more coins!", it) }
                }

                setSkusEnabled(true)
            }
        }

        // Log page view on analytics service
        AnalyticsEvents.purchaseEvents.logPurchaseCoinsDisplayed()
    }

    override fun onDestroy() {
        // Disposes the helper before super.onDestroy; it is null, and skipped, if setup failed or
        // never finished.
        this.purchaseManager?.dispose()
        super.onDestroy()
    }

    private fun notifyCoinsPurchased(productId: String) {
        SoundPlayer.getInstance().play(SoundEffect.ADD_FUNDS)

        val sku = CoinPack.findByProductId(productId)

        // Track purchase event
        val itemId = sku.productId
        val micros = SyncState.getInstanceFromApp().getSkuPriceAmountMicros(sku)
        // Price micros are divided by 1,000,000, so 990000 micros is tracked as 0.99.
        AnalyticsEvents.purchaseEvents.trackPurchaseItem(itemId, micros.toDouble() / (1000.0 * 1000.0))

        // Report the number of purchased coins back to the caller
        Log.d(TAG, "numCoinsPurchased: ${sku.numCoins}")
        // Result code 800 with extra num_coins_purchased carries the pack's coin count back to the
        // caller.
        setResult(800,
                  Intent().putExtra("num_coins_purchased", sku.numCoins))

        finish()
    }

    private fun onSkuSelected(sku: CoinPack) {
        val myPurchaseManager = purchaseManager

        if (myPurchaseManager != null) {
            AnalyticsEvents.purchaseEvents.logPurchaseCoins(sku.numCoins, sku.id)
            myPurchaseManager.purchase(sku.productId)
        }
    }
}

/* Static Constants */

private const val TAG = "StoreActivity"
private const val KEY_COIN_COUNT = "coin_count"
private const val NO_COIN_COUNT = -1
