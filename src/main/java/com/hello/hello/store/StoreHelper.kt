package com.hello.hello.store

import android.content.Intent
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.ThemedProgressDialog
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.SyncState
import com.hello.hello.service.sync.UserSync
import com.hello.hello.store.util.Base64DecoderException
import com.hello.hello.store.util.BillingHelper
import com.hello.hello.store.util.IabResult
import com.hello.hello.store.util.Inventory
import com.hello.hello.store.util.Purchase
import com.instabug.crash.CrashReporting

/**
 * Wraps BillingHelper for one activity. Built only through create, whose promise resolves after
 * the inventory has been queried and any owned purchases handed to redemption.
 */
class StoreHelper private constructor(val activity: BaseActivity) {
    internal var iabHelper: BillingHelper? = null
    internal var inventoryPromise: Promise<StoreHelper>? = null
    private var progressDialog: ThemedProgressDialog? = null
    var skuCallback: ((String) -> Unit)? = null
    var faultCallback: ((Fault) -> Unit)? = null
    /**
     * Owned purchases not yet consumed. They are redeemed one at a time and leave the list after
     * consumption or a failed payload check.
     */
    private val pendingPurchases = ArrayList<Purchase>()

    companion object {
        fun create(activity: BaseActivity): Promise<StoreHelper> { // initialize
            val instance = StoreHelper(activity)
            val p = Promise<StoreHelper>()
            val base64EncodedPublicKey: String =
                try {
                    CommonUtils.xorDecryptBase64("JSwlLiZVKSsuCwROAA4FK1ZIWCctPSp5KSQjLy5uUCQhJSZ9KwInLy5uLSQcJxx1OCAVWkRXCUoVXD1+KwouFV1UPRdaIzcJHiwtFUBwWyY9OxgJEDcuO1hcUDwmAQJZPVcuKS5UGlw2Ow1sWSMYBwBXODI6LwtZOTQIOBh4CiJVHDxMLywrAgcQWiEIWgJeXjcpOVpmRyQLQyNHACwCLR9WOgcdAh9+KzYjJiBuHy0hKD9XXhBHHyp4HB0tAABxAlRdHykNXg8ZCgVGDSctAi0JPDYAWC4GGh1HJT5lLA88HTVpGC4lKSB1JzAUOTZ9HSkCGCp4WSIUCANcUFQZPCdGAC8aBA1MChJeLwBaJVM4R0B0MBIePioOOzAfJ0BRWVMvAzkJMQEfBjwIPhwkQwtoGB8bVQ1pLVZdPjVTHC1bOBUHBE4IXAh4Bx1aIQZpQwIfPCJdLjdHFlx5XionLhtyEiZVJgoLLTMtQydFIjwAAAAHPSokHyULDSwkFl1XCzQlKC5uKSc=", "hello?")
                } catch (e: Base64DecoderException) {
                    e.printStackTrace()
                    ""
                }
            instance.iabHelper =
                BillingHelper(activity, base64EncodedPublicKey)
            instance.iabHelper?.enableDebugLogging(true)
            instance.iabHelper?.startSetup(BillingSetupListener(instance, p))
            return p
        }
    }

    /**
     * Checks how many consumable purchases have been redeemed and not consumes.
     * If at least one exists then begins the consumption process for those items.
     */
    private fun consumePendingPurchases() {
        // Only the first purchase is started here. consumeFinished calls back in, so the remaining
        // purchases go through one by one.
        if (pendingPurchases.size > 0) {
            try {
                redeemPurchase(pendingPurchases.first())

            } catch (e: IllegalStateException) {
                Log.d("StoreHelper", "Can't currenlty consume a purchase. Consumption process already started.")
                Crashlytics.logException(e)
                CrashReporting.reportException(e)
            }
        }
    }

    /**
     * Displays a dialog with the given message & a positive button that dismisses it.

     * @param message The message to display.
     */
    private fun showMessage(message: String) {
        // Dialogs are skipped once the activity is destroyed, since they cannot be shown on it.
        if(!activity.isDestroyed) {
            val builder = DialogFactory.newInstance(activity)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.common_ok, null)
                builder.show()
        }
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    private fun verifyPayload(p: Purchase): Boolean {
        val payload = p.payload
        val sku = p.sku
        // The payload is tied to the current userId, so a purchase made under another user fails
        // this check.
        return payload == buildPayload(sku)
    }

    /**
     * Offers the user to consume/reset all of the In-App Billing items.
     *
     * @param purchase The currently redeemed purchase, used to top off its redemption upon reset.
     */
    private fun promptResetPurchases(purchase: Purchase) {
        if(!activity.isDestroyed) {
            val builder = DialogFactory.newInstance(activity)
                builder.setTitle(R.string.store_reset_purchases_title)
                builder.setMessage(R.string.store_reset_purchases_message)
                builder.setNegativeButton(R.string.common_cancel, null)
                // This consumes without server redemption. consumeFinished still removes the
                // purchase and moves on to the next one.
                builder.setPositiveButton(R.string.common_reset, { dialog, _ ->
                    iabHelper?.consumeAsync(purchase, ::consumeFinished)
                })
                builder.show()
        }
    }

    /**
     * Builds a developer payload for the purchase.
     *
     * @return The developer payload.
     */
    private fun buildPayload(sku: String): String {
        val userData = UserData.getInstance()
        // Deterministic for a given sku and userId, so verifyPayload can rebuild it and compare.
        return CommonUtils.xorEncryptToHex(sku, userData.userId)
    }

    fun dispose() {
        iabHelper?.dispose()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when there is no helper, so the caller handles the result itself.
        return iabHelper?.handleActivityResult(requestCode, resultCode, data)?:false
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    internal fun updateInventory(result: IabResult, inventory: Inventory?) {
        if (iabHelper == null) {
            inventoryPromise?.reject(Fault("Error updating inventory"))
            return
        }

        // Rejecting here keeps create's promise from staying pending forever.
        if (result.isFailure) {
            // handle error here
            showStringResource(R.string.store_error_failed_to_query_inventory)
            inventoryPromise?.reject(Fault("Error updating inventory"))
            return
        }
        SyncState.getInstanceFromApp().saveSkuPrices(inventory)

        // Every owned purchase is queued, because anything still owned has not been consumed yet.
        pendingPurchases.addAll(inventory!!.getPurchases())

        if ((inventory.getPurchases()?.size ?: 0) > 0) {
            consumePendingPurchases()
        }

        // Resolves once redemption has started, not once it has finished. It is cleared so a later
        // call cannot settle the promise a second time.
        inventoryPromise?.resolve(this)
        inventoryPromise = null
    }


    fun purchase(sku: String) {
        val developerPayload = buildPayload(sku)
        // Request code 10001 identifies this flow when the result comes back through
        // handleActivityResult.
        iabHelper?.launchPurchaseFlow(activity, sku, 10001, ::purchaseFinished,
                developerPayload)
    }

    private fun purchaseFinished(result: IabResult, purchase: Purchase?) {
        if (iabHelper == null) {
            return
        }

        // -1005: the user cancelled the purchase
        if (result.getResponseCode() == -1005) {
            Log.d("StoreHelper", "Purchase info: user cancelled purchase")
            return
        } else if (result.isFailure || purchase == null) {
            // handle error here
            if(!activity.isDestroyed)
                showStringResource(R.string.store_error_finish_purchase_failure, result.toString())
            return
        } else if (!verifyPayload(purchase)) {
            showStringResource(R.string.store_error_finish_purchase_invalid_payload)
            return
        }
        redeemPurchase(purchase)
    }

    private fun redeemPurchase(purchase: Purchase) {
        // Rechecked because inventory purchases also arrive here. They are dropped so
        // consumePendingPurchases does not pick them again.
        if (!verifyPayload(purchase)) {
            showStringResource(R.string.store_error_invalid_payload)
            pendingPurchases.remove(purchase)
            return
        }

        // Purchases from purchaseFinished enter the list here, so consumeFinished can remove them.
        if (!pendingPurchases.contains(purchase)) {
            pendingPurchases.add(purchase)
        }

        if(!activity.isDestroyed)
            progressDialog = ThemedProgressDialog.showResource(activity, R.string.store_redeeming_purchase)

        // Consumption waits for the server to accept orderId and token. On a fault the purchase
        // stays pending and unconsumed.
        UserSync.redeemPlayStorePurchase(purchase.orderId, purchase.token).addResultCallback { _: Void?, fault: Fault? ->
            if (fault != null) {
                progressDialog?.dismiss()
                Log.e("StoreHelper", "Error syncing purchase with hello server", fault)
                if(!activity.isDestroyed) {
                    val builder = DialogFactory.newInstance(activity)
                        builder.setMessage(R.string.store_error_unable_to_validate)
                        builder.setPositiveButton(R.string.common_ok, null)
                        builder.setNeutralButton(R.string.common_reset, { _, _ ->
                            promptResetPurchases(purchase)
                        })
                        builder.show()
                }
            } else {
                iabHelper?.consumeAsync(purchase, ::consumeFinished)
            }
        }
    }

    private fun consumeFinished(purchase: Purchase, result: IabResult) {
        if (iabHelper == null) {
            return
        }
        // if we were disposed of in the meantime, quit.


        if (result.isSuccess) {
            Log.d("StoreHelper", "Consumption successful.")
        } else {
            showStringResource(R.string.store_error_consume_purchase_failure, result.toString())
            faultCallback?.let { it(Fault("Problem finalizing credit of purchase: " + result.toString())) }
        }
        // Removed whether or not consumption succeeded, so a failed consume is not retried by this
        // loop.
        pendingPurchases.remove(purchase)
        if (pendingPurchases.isEmpty()) {
            // Fires only once the whole queue has drained, with the sku of the last purchase.
            // Without a skuCallback a generic success dialog is shown.
            skuCallback?.let { it(purchase.sku) } ?: showStringResource(R.string.store_success_message)
        }

        consumePendingPurchases()
    }

    /**
     * Displays an alert dialog with a message from the given String Resource ID, it can also
     * contain format specifiers so the args can be passed to support formatted strings.
     *
     * @param messageId The String Resource ID to retrieve the message from.
     * @param args      The arguments found in the format specifiers within the String, use them
     * * to interpolate the values of the args into the message.
     * *
     * @see String.format
     */
    internal fun showStringResource(messageId: Int, vararg args: Any) {
        if(!activity.isDestroyed) {
            // Formatting is applied only when args are given. Without them the resource text is
            // used as is.
            val message = if (args.isEmpty()) activity.getString(messageId) else activity.getString(messageId, *args)
            showMessage(message)
        }
    }
}
