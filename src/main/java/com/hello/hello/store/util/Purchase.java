/*
 * Parses the purchase JSON once, in the constructor, and keeps the raw text and the signature next
 * to the extracted fields. The exact signed text therefore stays available after parsing.
 */
package com.hello.hello.store.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the signed purchase JSON and its
 * signature, with the fields the store code reads.
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String payload;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        // Malformed JSON throws here, and callers map that to IABHELPER_BAD_RESPONSE.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString returns an empty string for a missing field, never null. Callers therefore
        // test fields such as the token with isEmpty.
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        payload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getPayload() { return payload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "PurchaseInfo: " + originalJson; }
}
