/*
 * Tests the gift picker for a conversation with Ann: setUp signs in Ann then Bea and waits for the
 * gift catalog, and each test opens ChooseGiftActivity for Ann and clicks its first gift row. One
 * test sends that gift from the chat bar, waits for the picker to finish with RESULT_OK, then logs
 * in as Ann to find the gift message from Bea. The other rebuilds the picker and checks that the
 * choice survived.
 */
package com.hello.hello.gifts.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.ConversationSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gift picker: a chosen gift is sent from its chat bar and reaches the recipient's conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGiftActivityTest {
    /**
     * Ids returned by signIn; ann is passed to the picker as the recipient.
     */
    private String ann;
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncGifts());
        // The picker needs the catalog, so setUp syncs it and idles up to 40 times until an
        // UNKNOWN gift is stored.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).isEmpty(); i++) TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void chosenGiftIsSent() {
        ChooseGiftActivity activity = Robolectric.buildActivity(ChooseGiftActivity.class,
                ChooseGiftActivity.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        TestSession.idle();

        // Rows are created only by layout, so the list is measured and laid out before its first
        // gift is clicked.
        RecyclerView gifts = activity.findViewById(R.id.giftRecyclerView);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 480, 2000);
        gifts.getChildAt(0).performClick();
        // Send in the chat bar sends the chosen gift; the picker finishes once the send completes,
        // which the loop waits for, up to 40 idles.
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) TestSession.idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first UNKNOWN gift in the store is taken as the gift shown in the first row.
        int rose = RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).first().getGiftId();
        // As Ann, the unread conversation with Bea must start with a message of type GIFT carrying
        // that gift's id.
        TestSession.logIn("ann@example.com");
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        RMessage gift = RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first();
        assertEquals(JotContentType.GIFT, gift.getType());
        assertEquals(rose, gift.getItemId());
    }

    @Test
    public void chosenGiftStaysChosenWhenRecreated() {
        ActivityController<ChooseGiftActivity> controller = Robolectric.buildActivity(ChooseGiftActivity.class,
                ChooseGiftActivity.createIntent(RuntimeEnvironment.getApplication(), ann)).setup();
        TestSession.idle();
        RecyclerView gifts = controller.get().findViewById(R.id.giftRecyclerView);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 480, 2000);
        gifts.getChildAt(0).performClick();

        // recreate rebuilds the activity as a rotation would.
        controller.recreate();
        TestSession.idle();

        // With the gift still chosen, the buy-coins bar stays gone and the chat-bar fragment stays
        // shown.
        assertEquals(View.GONE, controller.get().findViewById(R.id.buyCoinsBar).getVisibility());
        assertFalse(controller.get().getSupportFragmentManager().findFragmentById(R.id.chatBarContainer).isHidden());
    }
}
