package com.hello.hello.store.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's listing of one product: its id and localized price, read from the JSON that the
 * billing service returns.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }

    @Override
    public String toString() { return "SkuDetails: " + sku + " " + price; }
}
