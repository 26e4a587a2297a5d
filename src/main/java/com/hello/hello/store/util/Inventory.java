package com.hello.hello.store.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the listings of the products asked about and the purchases the
 * user owns and has not consumed.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {}

    /** Returns the listing of the given product, or null if the query did not return it. */
    public SkuDetails getSkuDetails(String sku) { return skuMap.get(sku); }

    /** Returns the owned, unconsumed purchases. */
    public List<Purchase> getPurchases() { return new ArrayList<>(purchaseMap.values()); }

    List<String> getOwnedSkus() { return new ArrayList<>(purchaseMap.keySet()); }

    void addSkuDetails(SkuDetails d) { skuMap.put(d.getSku(), d); }

    void addPurchase(Purchase p) { purchaseMap.put(p.getSku(), p); }
}
