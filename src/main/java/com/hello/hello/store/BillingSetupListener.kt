/*
 * Handles the billing helper's setup result. On success it stores the promise on the store helper
 * and queries inventory for the five coin pack product ids, routing results to updateInventory;
 * the promise stays pending here. On failure it shows the setup error string and rejects the
 * promise with a logged Fault.
 */
package com.hello.hello.store

import android.util.Log
import com.hello.hello.R
import com.hello.hello.enums.CoinPack
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.store.util.BillingHelper
import com.hello.hello.store.util.IabResult

class BillingSetupListener(private val purchaseManager: StoreHelper, private val promise: Promise<StoreHelper>) : BillingHelper.OnIabSetupFinishedListener {

    override fun onIabSetupFinished(result: IabResult) {
        Log.d("StoreHelper", "iabHelper setup finished")

        // A successful setup whose helper is already null goes to the else branch, so the promise
        // is rejected instead of left pending.
        if (result.isSuccess && purchaseManager.iabHelper != null) {
            val skuList = arrayListOf(
                    CoinPack.TYPE_01.productId,
                    CoinPack.TYPE_02.productId,
                    CoinPack.TYPE_03.productId,
                    CoinPack.TYPE_04.productId,
                    CoinPack.TYPE_05.productId)

            // Stored before the query starts so updateInventory can settle this promise.
            purchaseManager.inventoryPromise = promise
            purchaseManager.iabHelper?.let {
                it.queryInventoryAsync(true, skuList, InventoryQueryAdapter(purchaseManager::updateInventory))
            }
        } else {
            purchaseManager.showStringResource(R.string.store_error_billing_setup, result.toString())
            promise.reject(Fault("Problem setting up in-app billing: " + result.toString()).logError("StoreHelper"))
        }
    }
}
