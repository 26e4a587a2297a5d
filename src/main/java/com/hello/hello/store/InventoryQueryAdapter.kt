package com.hello.hello.store

import com.hello.hello.store.util.BillingHelper
import com.hello.hello.store.util.IabResult
import com.hello.hello.store.util.Inventory

/**
 * Adapts a lambda function into a billing helper inventory listener.
 */
class InventoryQueryAdapter(private val callback: (result: IabResult, inventory: Inventory?) -> Unit) : BillingHelper.InventoryListener {
    /**
     * Forwards both values unchanged, so StoreHelper can pass updateInventory as a method
     * reference.
     */
    override fun onQueryFinished(result: IabResult, inventory: Inventory?) =
            callback(result, inventory)
}
