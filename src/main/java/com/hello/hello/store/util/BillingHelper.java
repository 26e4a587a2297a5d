/*
 * Binds to the store's billing service and keeps the binder in a field. Each later call checks
 * that the helper is set up and not disposed before it uses that binder. Inventory queries and
 * consumption run on their own worker threads, which free the single async slot and then post
 * their result to the main looper. The purchase flow instead parks its listener and request code
 * in fields until the activity forwards its result to handleActivityResult. startSetup must
 * succeed before any other call, and dispose ends all use.
 */
package com.hello.hello.store.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3) for one screen: setup, inventory
 * queries, the purchase flow and consumption of consumable items. Every purchase is checked
 * against the app's public key before it is handed on. Listeners are called on the main thread.
 * One asynchronous operation (inventory query or consumption) runs at a time; starting another
 * meanwhile throws IllegalStateException.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper also reports this code itself, when binding fails or the binder yields no
     * interface.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Codes of this helper
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    /**
     * Returned when at least one owned purchase fails its signature check. The valid ones are
     * still added, but queryInventory then throws, so the listener gets a null inventory.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * consumeAsync reports this without calling the service when the purchase token is empty.
     */
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Passed as the API version on every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Paging key: a non-empty value in a getPurchases reply means more owned purchases remain to
     * be fetched.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    /**
     * Key of the request bundle that getSkuDetails expects.
     */
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Called on the binding callback's thread after a setup attempt, or directly in startSetup
     * when binding fails.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * The inventory is null whenever the result is a failure, because it is only assigned when
     * queryInventory returns normally.
     */
    public interface InventoryListener {
        void onQueryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Takes the purchase first and the result second, the reverse of the purchase listener.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Holds the application context rather than an activity. It is used for binding, unbinding and
     * the package name sent with every request.
     */
    private final Context context;
    private final String signatureBase64;
    /**
     * Delivers results from the worker threads of the async calls on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    /**
     * Becomes true only after the service has confirmed in-app billing support. dispose clears it
     * again.
     */
    private boolean setupDone;
    /**
     * Once set it is never cleared, so any callback that arrives after dispose is dropped.
     */
    private boolean disposed;
    /**
     * Name of the running async operation, or null when none is running. It is only touched inside
     * the synchronized flag methods because worker threads clear it.
     */
    private String asyncOperation;
    /**
     * Null until the service connects, and again after a disconnect or dispose. requireService
     * turns that null into a RemoteException.
     */
    private IInAppBillingService service;
    /**
     * Kept so that dispose can unbind. It is null when bindService refused the binding.
     */
    private ServiceConnection serviceConn;
    /**
     * Request code of the purchase flow now pending. handleActivityResult ignores results that
     * carry any other code.
     */
    private int requestCode;
    /**
     * Non-null only while a purchase flow is waiting for its activity result.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey The app's public key from the store console, Base64-encoded X.509.
     *                        Purchases whose signature it does not verify are refused.
     */
    public BillingHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds to the billing service and checks that it supports in-app items. The listener hears
     * the outcome once.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Only a setup that succeeded blocks another call. After a failure setupDone is still
        // false.
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        logDebug("Starting in-app billing setup.");
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Drops a connection that arrives after dispose, so neither service nor setupDone
                // is set again.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Asks the service whether this package can use in-app items at API version 3.
                    // Any code other than 0 is handed to the listener unchanged.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // This is the only place setupDone becomes true, so every later call depends on
                // this check having passed.
                setupDone = true;
                logDebug("In-app billing setup done.");
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A false return means the store service could not be bound. The listener then hears the
        // failure synchronously on the caller's thread.
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            serviceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Unbinds from the billing service. The helper can't be used afterwards. */
    public void dispose() {
        logDebug("Disposing.");
        // Cleared first so that checkSetupDone rejects any further calls.
        setupDone = false;
        if (serviceConn != null) {
            try {
                context.unbindService(serviceConn);
            } catch (IllegalArgumentException e) {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered. That case is only logged.
                Log.w(TAG, "Billing service was not bound.", e);
            }
        }
        disposed = true;
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    /** Queries owned purchases and the listings of the owned products. */
    public void queryInventoryAsync(InventoryListener listener) {
        // Fetches the listings of the owned products only, with no extra products.
        queryInventoryAsync(true, null, listener);
    }

    /**
     * Queries owned purchases and, when querySkuDetails is set, the listings of the owned products
     * and of moreSkus.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryListener listener) {
        checkSetupDone("queryInventory");
        // Claims the async slot before the thread starts, so a second query or consume started
        // meanwhile throws on the caller's thread.
        flagStartAsync("refresh inventory");
        new Thread(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory(querySkuDetails, moreSkus);
            } catch (IabException e) {
                result = e.getResult();
            }
            // The slot is freed before the post, so the listener can start another async operation
            // right away.
            flagEndAsync();
            final IabResult finalResult = result;
            final Inventory finalInventory = inventory;
            mainHandler.post(() -> {
                // The result is dropped if dispose ran while the query was in flight.
                if (!disposed && listener != null) listener.onQueryFinished(finalResult, finalInventory);
            });
        }).start();
    }

    /**
     * Turns service error codes, RemoteException and JSONException into an IabException that
     * carries the matching code. Listings are only queried after the owned purchases succeeded.
     */
    private Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        try {
            int r = queryPurchases(inventory);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                r = querySkuDetails(inventory, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
                }
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    /**
     * Pages through owned purchases. Each reply's continuation token is passed to the next
     * getPurchases call, and the loop ends when a reply has no token. The first failing page
     * returns its code at once.
     */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            // The service is read again on every page, so a disconnect between pages surfaces as a
            // RemoteException.
            IInAppBillingService s = requireService();
            Bundle ownedItems = s.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> dataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Data and signatures are paired by index, so missing lists or lists of different
            // lengths make the whole reply unusable.
            if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < dataList.size(); i++) {
                String data = dataList.get(i);
                String signature = signatureList.get(i);
                if (verifyPurchase(data, signature)) {
                    Purchase purchase = new Purchase(data, signature);
                    // A missing token is only logged here. consumeAsync later refuses such a
                    // purchase with IABHELPER_MISSING_TOKEN.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        Log.w(TAG, "Purchase has no token: " + data);
                    }
                    // Inventory keys purchases by sku, so a later purchase of the same sku
                    // replaces the earlier one.
                    inventory.addPurchase(purchase);
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED. Not adding item.");
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned skus come first, then each product of moreSkus that is not already in the list. A
        // product that is both owned and requested is queried once.
        ArrayList<String> skuList = new ArrayList<>(inventory.getOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // The service takes at most 20 products per call.
        for (int start = 0; start < skuList.size(); start += 20) {
            Bundle query = new Bundle();
            // Sends the products in slices of 20. With 45 products the loop sends [0,20), [20,40)
            // and [40,45), and Math.min keeps the last end at the list size. The slice is copied
            // because the bundle takes an ArrayList, not a subList view.
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<>(skuList.subList(start, Math.min(start + 20, skuList.size()))));
            Bundle details = requireService().getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = getResponseCodeFromBundle(details);
            // Listings added by earlier batches stay in the inventory, but queryInventory throws
            // on this code, so the caller never sees them.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> detailList = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            if (detailList == null) return IABHELPER_BAD_RESPONSE;
            for (String json : detailList) {
                // Malformed listing JSON throws JSONException, which queryInventory maps to
                // IABHELPER_BAD_RESPONSE.
                inventory.addSkuDetails(new SkuDetails(json));
            }
        }
        // With no owned products and no moreSkus the loop never runs, and the result is success
        // with no listings.
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Starts the store's purchase screen for an in-app product. The outcome arrives through
     * handleActivityResult, which the activity must forward; a later launch replaces the listener
     * of an earlier one that has not come back.
     *
     * @param extraData The developer payload, returned unchanged in the purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // The purchase flow does not use the async slot, so it can overlap an inventory query or
        // consume.
        checkSetupDone("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = requireService().getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // Early failures reach the listener synchronously, before this method returns, and
                // no flow is left pending.
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for " + sku), null);
                return;
            }
            this.requestCode = requestCode;
            // Both fields are set before the screen starts, so the activity result can be matched
            // to this flow.
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "SendIntentException while launching purchase flow for sku " + sku, e);
            // Clearing the listener here keeps handleActivityResult from reporting a flow that
            // never started.
            purchaseListener = null;
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException while launching purchase flow for sku " + sku, e);
            purchaseListener = null;
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the result of the purchase screen.
     *
     * @return true if the result belonged to the purchase flow and was handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, or when no flow is pending, so the activity can
        // handle the result itself. This check comes before checkSetupDone, so unrelated results
        // never throw.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        checkSetupDone("handleActivityResult");
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before it is called, so each flow reports once and the callback
        // may launch a new flow.
        purchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // An intent with no response code counts as 0, because getResponseCodeFromBundle treats a
        // missing value as success.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Cases: RESULT_OK with code 0 leads to the parse and signature check. RESULT_OK with
        // another code passes that code on. RESULT_CANCELED becomes IABHELPER_USER_CANCELLED. Any
        // other result code becomes IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // The data is parsed before verification, so a failed signature still reports the
                // parsed purchase and its sku.
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data.", e);
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            logDebug("Purchase signature successfully verified.");
            // A purchase reaches the listener as a success only after both parsing and
            // verification succeeded.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** Consumes an owned purchase, so the product can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        // Takes the same async slot as inventory queries, so only one of the two can run at a
        // time.
        flagStartAsync("consume");
        new Thread(() -> {
            IabResult result;
            String token = purchase.getToken();
            // An empty token skips the service call and reports IABHELPER_MISSING_TOKEN.
            if (TextUtils.isEmpty(token)) {
                result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
            } else {
                try {
                    int response = requireService().consumePurchase(API_VERSION, context.getPackageName(), token);
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                            : new IabResult(response, "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
                }
            }
            // The slot is freed before the post, as in queryInventoryAsync.
            flagEndAsync();
            final IabResult finalResult = result;
            mainHandler.post(() -> {
                // Results of a consume that finishes after dispose are dropped.
                if (!disposed && listener != null) listener.onConsumeFinished(purchase, finalResult);
            });
        }).start();
    }

    /**
     * Checks the purchase data against its signature with the app's public key (SHA1withRSA). A
     * missing key or signature fails the check.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails the check at once, so purchases are refused when no public key was
        // given.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data or key.");
            return false;
        }
        try {
            // The key is decoded from Base64 X.509 on each call. Malformed Base64 throws
            // IllegalArgumentException, which the catch below turns into a failed check.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            // The signature arrives Base64-encoded and is decoded before the RSA check.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Purchase verification failed.", e);
            return false;
        }
    }

    private IInAppBillingService requireService() throws RemoteException {
        // Reads the field once, so a disconnect on another thread cannot null it between the check
        // and the return.
        IInAppBillingService s = service;
        if (s == null) throw new RemoteException("Billing service disconnected");
        return s;
    }

    /**
     * A bundle without a code, or a null bundle, counts as success. A Long is narrowed to an int,
     * so a Long 7 gives 7. Any other type gives IABHELPER_BAD_RESPONSE.
     */
    private static int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return (Integer) o;
        if (o instanceof Long) return (int) (long) (Long) o;
        Log.e(TAG, "Unexpected type for bundle response code: " + o.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    private static int getResponseCodeFromIntent(Intent i) {
        // An intent without extras yields a null bundle and therefore success, leaving the
        // purchase data checks to fail instead.
        return getResponseCodeFromBundle(i.getExtras());
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Synchronized because the caller's thread sets the slot and worker threads clear it.
     */
    private synchronized void flagStartAsync(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }
}
