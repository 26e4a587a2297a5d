package com.hello.hello.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

/** Buying a coin pack while the billing service answers unpaid grants no coins. */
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
        if (controller != null) controller.pause();
    }

    @Test
    public void unpaidPurchaseGrantsNoCoins() {
        int coins = UserData.getInstance().getCoinBalance();
        StoreActivity activity = (controller = Robolectric.buildActivity(StoreActivity.class,
                StoreActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
        assertEquals(String.valueOf(coins), ((TextView) activity.findViewById(R.id.coinCountTextView)).getText().toString());

        View buy = activity.findViewById(R.id.storeSkuView1).findViewById(R.id.coinsCostButton);
        assertTrue("billing set up", activity.findViewById(R.id.storeSkuView1).isEnabled());
        SingleClickKt.setLastClickTime(0);
        buy.performClick();
        TestSession.idle();

        assertFalse(activity.isFinishing());
        TestSession.await(UserSync.getHeartbeat());
        assertEquals(coins, UserData.getInstance().getCoinBalance());
    }
}
