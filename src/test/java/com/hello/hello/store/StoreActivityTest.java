package com.hello.hello.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.UnpaidBillingService;
import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The store while billing answers unpaid: a purchase grants no coins, a forged owned purchase is refused. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private ActivityController<StoreActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Pavel", "pavel@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        UnpaidBillingService.reset();
        if (controller != null) controller.pause();
    }

    @Test
    public void unpaidPurchaseGrantsNoCoins() {
        // The balance is read before the activity starts, as the reference both later checks
        // compare with.
        int coins = UserData.getInstance().getCoinBalance();
        StoreActivity activity = (controller = Robolectric.buildActivity(StoreActivity.class,
                StoreActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
        assertEquals(String.valueOf(coins), ((TextView) activity.findViewById(R.id.coinCountTextView)).getText().toString());

        View buy = activity.findViewById(R.id.storeSkuView1).findViewById(R.id.coinsCostButton);
        // Checks that the SKU view is enabled before its button is clicked, so a failure points at
        // billing setup rather than at the purchase.
        assertTrue("billing set up", activity.findViewById(R.id.storeSkuView1).isEnabled());
        SingleClickKt.setLastClickTime(0);
        buy.performClick();
        TestSession.idle();

        // The activity must still be open after the unpaid purchase; it should not have closed as
        // if the purchase went through.
        assertFalse(activity.isFinishing());
        // The comparison waits for the heartbeat, whose reply in the backend stub carries the
        // account's coin count. The stub's redeem endpoint refuses every receipt, so that count
        // should not have moved.
        TestSession.await(UserSync.getHeartbeat());
        assertEquals(coins, UserData.getInstance().getCoinBalance());
    }

    @Test
    public void ownedPurchaseWithForgedSignatureIsNotRedeemed() throws Exception {
        // The purchase data names product coins1 with a signature the billing check is expected to
        // reject. It is seeded before the activity is built, so the first inventory query sees it.
        UnpaidBillingService.ownPurchase("{\"orderId\":\"o1\",\"productId\":\"coins1\",\"purchaseToken\":\"t1\"}", "Zm9yZ2Vk");
        controller = Robolectric.buildActivity(StoreActivity.class, StoreActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        TestSession.idle();

        // The billing check refuses the inventory, so nothing is queued for redemption.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is compared with the app's own string resource, so the test follows
        // any change to the wording.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_error_failed_to_query_inventory),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
