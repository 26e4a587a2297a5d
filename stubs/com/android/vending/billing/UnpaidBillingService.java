// Stand-in for the Play Store's billing service on this host: it answers unpaid (no purchases owned, a purchase never completes) unless a test's own call sets otherwise.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static UnpaidBillingService instance;
    /** Owned purchases by token: {purchase JSON, signature}. Empty unless a test adds one. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();

    static synchronized UnpaidBillingService get() {
        if (instance == null) instance = new UnpaidBillingService();
        return instance;
    }

    /**
     * For tests only: makes the store report the given purchase (its signed JSON, with a
     * "purchaseToken", and its Base64 signature) as owned until it is consumed or reset() is called.
     */
    public static synchronized void ownPurchase(String purchaseJson, String signature) throws JSONException {
        owned.put(new JSONObject(purchaseJson).getString("purchaseToken"), new String[]{purchaseJson, signature});
    }

    /** For tests only: back to unpaid. */
    public static synchronized void reset() {
        owned.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The store lists no products here, so callers keep their own default prices. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", new ArrayList<>());
        return b;
    }

    /**
     * Answers with an intent for the store's purchase screen. Nothing on this host handles it, so
     * the purchase never completes and no result comes back.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Context context = ActivityThread.currentApplication();
        Intent intent = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("sku", sku);
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (UnpaidBillingService.class) {
            for (String[] p : owned.values()) {
                data.add(p[0]);
                signatures.add(p[1]);
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (UnpaidBillingService.class) {
            return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }
}
