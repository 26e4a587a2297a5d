/*
 * Feeds hand-built RemoteMessage bundles to a created FcmListenerService while a user is signed
 * in, and reads the results from the shadow NotificationManager and the UserData singleton. push
 * builds a NOTIFICATION_UPDATE message with a title, a body and the deep link under
 * delegated_click_action. The tests check that notifications replace each other only when they
 * share a link, and that each keeps its own tap intent. They also check that heartbeats update
 * coins and level, that a logged-out user gets nothing, and that a new token refreshes the kp
 * date.
 */
package com.hello.hello.service.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.hello.hello.TestSession;
import com.hello.hello.service.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message for a logged-in user becomes a system notification on HelloChannel. */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {
    private FcmListenerService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Flo", "flo@example.com");
        // create() runs the service's onCreate, so onMessageReceived can be called directly
        // afterwards.
        service = Robolectric.buildService(FcmListenerService.class).create().get();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    private static RemoteMessage push(String deepLink, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "NOTIFICATION_UPDATE");
        bundle.putString("delegated_click_action", deepLink);
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Hello");
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void sameDeepLinkReplacesItsNotificationOtherLinksStack() {
        service.onMessageReceived(push("requests", "first"));
        service.onMessageReceived(push("requests", "second"));
        // Two messages with the same link leave one notification, because the second replaced the
        // first.
        assertEquals(1, shadowOf(notifications).size());

        service.onMessageReceived(push("folio", "new jots"));
        // A message with a different link is added beside the existing one instead of replacing
        // it.
        assertEquals(2, shadowOf(notifications).size());
    }

    /** The notification showing the given text. */
    private Notification shown(String text) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Matches on EXTRA_TEXT, which holds the body given to push, and the first match is
            // returned.
            if (text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return notification;
        }
        throw new AssertionError("No notification shows " + text);
    }

    @Test
    public void olderNotificationStillOpensItsOwnLink() {
        service.onMessageReceived(push("requests", "first"));
        service.onMessageReceived(push("folio", "new jots"));

        PendingIntent tap = shown("first").contentIntent;
        // The older notification's PendingIntent must stay live after a newer one is posted, and
        // its saved intent must keep the first link.
        assertFalse(shadowOf(tap).isCanceled());
        assertEquals("requests", shadowOf(tap).getSavedIntent().getStringExtra("delegated_click_action"));
    }

    @Test
    public void newerCleverTapNotificationOpensItsOwnLink() {
        // Each message uses the wzrk_ keys, with its text under nm and its link under deeplink on
        // HelloChannel, and two different links are sent in turn.
        for (String[] message : new String[][] {{"requests", "first"}, {"folio", "second"}}) {
            Bundle data = new Bundle();
            data.putString("wzrk_pn", "true");
            data.putString("wzrk_cid", "HelloChannel");
            data.putString("nm", message[1]);
            data.putString("deeplink", message[0]);
            service.onMessageReceived(new RemoteMessage(data));
        }

        PendingIntent tap = shown("second").contentIntent;
        // The service is expected to put deeplink into delegated_click_action, and the second
        // notification must carry its own link rather than the first's.
        assertEquals("folio", shadowOf(tap).getSavedIntent().getStringExtra("delegated_click_action"));
    }

    @Test
    public void heartbeatSetsCoinsAndABrokenOneFallsBackToTheServer() {
        // Starts from the balance the server gave at sign-in, so the heartbeat value can be told
        // apart from it.
        int serverCoins = UserData.getInstance().getCoinBalance();
        Bundle data = new Bundle();
        data.putString("type", "HEARTBEAT_UPDATE");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "heartbeat");
        // num_coins is serverCoins plus 42, so a server balance of 100 makes the heartbeat carry
        // 142, and kp level 3 should become the user's level.
        data.putString("heartbeat", "{\"milestone_progress\":[],\"kp\":{\"level\":3,\"kp\":120,\"min_kp\":100,\"max_kp\":200},\"num_coins\":"
                + (serverCoins + 42) + "}");
        service.onMessageReceived(new RemoteMessage(data));
        // Checked with no looper pass, so the heartbeat must be applied within onMessageReceived.
        assertEquals(serverCoins + 42, UserData.getInstance().getCoinBalance());
        assertEquals(3, UserData.getInstance().getLevel());

        // Truncated JSON that cannot be parsed, and reusing the bundle keeps the other keys
        // unchanged.
        data.putString("heartbeat", "{\"kp\":");
        service.onMessageReceived(new RemoteMessage(data));
        // The balance returning to the server value shows that the broken heartbeat led to a
        // reload instead of keeping the value of 42 more.
        for (int i = 0; i < 10 && UserData.getInstance().getCoinBalance() != serverCoins; i++) TestSession.idle();
        assertEquals(serverCoins, UserData.getInstance().getCoinBalance());
    }

    @Test
    public void messageWhileLoggedOutIsDropped() {
        // Clearing UserData leaves no logged-in user for the message.
        UserData.getInstance().clearUserData();
        service.onMessageReceived(push("requests", "dropped"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenStartsBackgroundSessionWithServer() {
        // The epoch date is a marker the loop below watches, since onNewToken is expected to
        // replace it once the server responds.
        UserData.getInstance().setKpDate(new java.util.Date(0));
        service.onNewToken("token-2");
        for (int i = 0; i < 20 && UserData.getInstance().getKpDate().getTime() == 0; i++) TestSession.idle();
        // The new kp date must fall within one minute of the current clock.
        assertTrue(Math.abs(UserData.getInstance().getKpDate().getTime() - System.currentTimeMillis()) < 60_000);
    }
}
