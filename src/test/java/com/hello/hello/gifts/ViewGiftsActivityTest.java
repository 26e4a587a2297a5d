/*
 * Checks the received-gifts screen end to end: Ann is sent a gift from the synced catalog, logs in
 * and opens it, and ViewGiftsActivity for Ann must then list that single gift. Tapping the listed
 * row must start ItemReceptionPagerActivity.
 */
package com.hello.hello.gifts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.models.ConversationHeader;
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

/** The received-gifts screen lists an opened gift, and tapping it opens the gift pager. */
@RunWith(RobolectricTestRunner.class)
public class ViewGiftsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void openedGiftIsListed() {
        // signIn returns each user's id; Bea is signed in last.
        String ann = TestSession.signIn("Ann", "ann@example.com");
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncGifts());
        // Gift sync finishes in the background, so up to 40 idles are allowed until the catalog
        // holds any gift in the UNKNOWN category.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).isEmpty(); i++) TestSession.idle();
        int gift = RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN).first().getGiftId();
        // The first catalog gift is sent in a message addressed to Ann's id.
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forConversationOrParticipant(ann, null).setGift(gift, false)));
        // Logging in as Ann shows the gift from the recipient's side.
        TestSession.logIn("ann@example.com");
        // Ann finds the conversation by Bea's id, and its first message, the gift, is opened
        // before the screen is shown.
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        TestSession.await(ConversationSync.openItem(
                RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first().getMessageId()));

        ViewGiftsActivity activity = Robolectric.buildActivity(ViewGiftsActivity.class,
                ViewGiftsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        RecyclerView list = activity.findViewById(R.id.giftsRecyclerView);
        // The list fills asynchronously, so up to 40 idles are allowed before the count is
        // checked.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Row views exist only after layout; the last laid-out child is the gift's row, which is
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(list.getChildCount() - 1).performClick();

        // The click must start the gift pager rather than open anything in place.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemReceptionPagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
