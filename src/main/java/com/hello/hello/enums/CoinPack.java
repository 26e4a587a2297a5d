/*
 * Describes the coin packs that can be bought: each constant ties a store product id to the number
 * of coins granted, a fallback price given as display text, as micro-units and as a currency code,
 * and two drawable resources. findByProductId maps a product id back to its pack and returns NONE
 * when nothing matches.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum CoinPack {

    /**
     * NONE carries zero coins, empty prices and no drawables, so a lookup miss yields a pack worth
     * nothing rather than null.
     */
    NONE(0, "com.hello.application.coin_unknown", 0, "", 0, "", 0, 0),

    TYPE_01(1, "com.hello.application.coin_01", 200, "$0.99", 990000, "USD", R.drawable.ico_coins1, 0),
    TYPE_02(2, "com.hello.application.coin_02", 1100, "$4.99", 4990000, "USD", R.drawable.ico_coins2, R.drawable.vector_free_10),
    TYPE_03(3, "com.hello.application.coin_03", 2300, "$9.99", 9990000, "USD", R.drawable.ico_coins3, R.drawable.vector_free_15),
    TYPE_04(4, "com.hello.application.coin_04", 4800, "$19.99", 19990000, "USD", R.drawable.ico_coins4, R.drawable.vector_free_20),
    TYPE_05(5, "com.hello.application.coin_05", 13000, "$49.99", 49990000, "USD", R.drawable.ico_coins5, R.drawable.vector_free_30);

    private int id;
    private String productId;
    private int numCoins;
    private String defaultPrice;
    /**
     * Price in millionths of the currency unit: $4.99 is stored as 4990000.
     */
    private long defaultPriceAmountMicros;
    private String defaultPriceCurrencyCode;
    private int coinsImageRes;
    /**
     * Drawable for the savings badge; 0 for NONE and TYPE_01, which have none.
     */
    private int coinsSavingsRes;


    CoinPack(int id, String productId, int numCoins, String defaultPrice, long defaultPriceAmountMicros, String defaultPriceCurrencyCode, int coinsImageRes, int coinsSavingsRes) {
        this.id = id;
        this.productId = productId;
        this.numCoins = numCoins;
        this.defaultPrice = defaultPrice;
        this.defaultPriceAmountMicros = defaultPriceAmountMicros;
        this.defaultPriceCurrencyCode = defaultPriceCurrencyCode;
        this.coinsImageRes = coinsImageRes;
        this.coinsSavingsRes = coinsSavingsRes;

    }

    /**
     * Linear search over every constant using equals on the stored id, which is never null, so a
     * null or unknown argument returns NONE; the match is case-sensitive.
     */
    public static CoinPack findByProductId(String productId) {
        for (CoinPack coinPack : values())
            if (coinPack.productId.equals(productId))
                return coinPack;
        return NONE;
    }

    public int getId() {
        return id;
    }

    public int getCoinsSavingsRes() {
        return coinsSavingsRes;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public long getDefaultPriceAmountMicros() {
        return defaultPriceAmountMicros;
    }

    public String getDefaultPriceCurrencyCode() {
        return defaultPriceCurrencyCode;
    }

    public int getNumCoins() {
        return numCoins;
    }

    public String getProductId() {
        return productId;
    }

    public int getCoinsImageRes() {
        return this.coinsImageRes;
    }

}
