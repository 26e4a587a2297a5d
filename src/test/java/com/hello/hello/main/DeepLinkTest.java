/*
 * Checks three ways a deep link makes ParentActivity start a target screen: a VIEW URI handed to
 * SplashActivity, a "delegated_click_action" extra put straight on ParentActivity's intent, and
 * the content intent of a notification that FcmListenerService posts for a push message. Before
 * each test a backend is started and Dora is signed in; after it the backend is stopped. Most
 * tests go through startedBy, which builds ParentActivity from an intent and then searches the
 * activities it started for the wanted screen.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.connections.ConnectionActivity;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.service.fcm.FcmListenerService;
import com.hello.hello.settings.SettingsActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links reach their screen: one the app is opened with, and one a push notification carries. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void signIn() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Dora", "dora@example.com");
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    /** The screen ParentActivity opens for the intent's deep link (popups it may open too are passed over). */
    private static Intent startedBy(Intent intent, Class<?> screen) {
        // Returns the first started intent whose component class equals the screen, skipping any
        // other activities started before it. If the queue runs out without a match, it throws an
        // AssertionError that names the screen.
        Activity parent = Robolectric.buildActivity(ParentActivity.class, intent).create().start().resume().get();
        // getNextStartedActivity removes each intent as it returns it, so this loop consumes the
        // queue until it yields null.
        for (Intent next; (next = shadowOf(parent).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    @Test
    public void linkTheAppIsOpenedWithPassesSplashToItsScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hello://deeplink/settings"))).setup().get();
        // Advances the main looper's clock by seven seconds so splash work posted with a delay in
        // that window runs. TestSession.idle then lets the session's remaining work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSession.idle();
        // The first activity splash starts is used as ParentActivity's intent, so the settings
        // link must travel on it for startedBy to find SettingsActivity.
        Intent parent = shadowOf(splash).getNextStartedActivity();

        // The result is ignored: the check is that startedBy finds SettingsActivity instead of
        // throwing.
        startedBy(parent, SettingsActivity.class);
    }

    @Test
    public void connectionsLinkOpensConnections() {
        startedBy(ParentActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("delegated_click_action", "connections"),
                ConnectionActivity.class);
    }

    @Test
    public void chatLinkKeepsTheMainScreenOnTheSideMenu() {
        // signIn returns the new account's id, which becomes the "connection:" target. Signing Bea
        // in makes her the current user, so logIn switches back to Dora before the screen is
        // built.
        String bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.logIn("dora@example.com");
        Activity parent = Robolectric.buildActivity(ParentActivity.class, ParentActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("delegated_click_action", "connection:" + bea)).setup().get();
        // Handling the chat link must leave the pager on page 0.
        assertEquals(0, ((ViewPager) parent.findViewById(R.id.parentViewPager)).getCurrentItem());
    }

    @Test
    public void tappedPushOpensItsScreen() {
        Bundle data = new Bundle();
        data.putString("type", "NOTIFICATION_UPDATE");
        data.putString("delegated_click_action", "requests");
        // The gcm.n.* keys give the RemoteMessage a notification part. Its body is the text the
        // posted notification is checked against below.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "A friend request");
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted and throws if the service posted none.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("HelloChannel", posted.getChannelId());
        assertEquals("A friend request", shadowOf(posted).getContentText().toString());

        // getSavedIntent is the intent wrapped by the notification's PendingIntent, so building
        // ParentActivity from it behaves like a tap on the notification.
        Intent opened = startedBy(shadowOf(posted.contentIntent).getSavedIntent(), FriendsActivity.class);
        // The "requests" action must open FriendsActivity on tab 1. The default -1 makes a missing
        // extra fail the check.
        assertEquals(1, opened.getIntExtra("initial_tab", -1));
    }
}
