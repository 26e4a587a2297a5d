/*
 * Tests the modal popup screen under Robolectric against a test backend. Each test queues one or
 * more notifications, either from literal JSON or through ModalNotificationListener reading the
 * backend. It then takes the ModalActivity intent that the queue started, builds the activity and
 * checks its views, its OK action and the queue afterwards. Both openModal overloads share the
 * UserData singleton's modal queue, so they first drain it and clear its processing flag. The
 * restore tests save the screen's state, drain the queue and rebuild the screen, then expect it to
 * finish.
 */
package com.hello.hello.notifications.modals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.activities.WebViewActivity;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.service.UserData;
import com.hello.hello.service.listener.ModalNotificationListener;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.FolioSync;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A queued popup opens the modal screen with its content; OK closes it and takes it off the queue. */
@RunWith(RobolectricTestRunner.class)
public class ModalActivityTest {
    /**
     * Set only by the test that runs the main screen next to the modal; it stays null elsewhere.
     */
    private ActivityController<ParentActivity> main;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh backend and a signed-in session; the UserData singleton used by
        // the helpers below is read in the state this sign-in leaves.
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // The null check lets tests that never build the main screen tear down without failing.
        if (main != null) main.pause();
    }

    /** Queues the notification as the app does and opens the modal screen it starts. */
    private static ModalActivity openModal(String json, String id) throws Exception {
        // Parsing through NotificationInfo.mapJson gives the modal the same fields it would get
        // from a real notification payload.
        NotificationInfo info = new NotificationInfo();
        NotificationInfo.mapJson(info, new JSONObject(json));
        // The id argument matches the JSON's own id field in every caller, for example "md1" for
        // the level-up test.
        return openModal(() -> UserData.getInstance().enqueueModalAndProcess(info, id));
    }

    /** Runs what queues popups and opens the modal screen it starts. */
    private static ModalActivity openModal(Runnable queue) {
        UserData userData = UserData.getInstance();
        // Drop the daily-karma popup the login queued, and its display in progress.
        while (userData.dequeueNextModal() != null) ;
        // Cleared together with the queue, so the popup run below starts from an idle queue rather
        // than one marked as already showing.
        userData.setProcessingModals(false);
        queue.run();

        // getNextStartedActivity pops the intents the application started in start order, so the
        // first one after the run must be the modal screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent lets the screen read exactly the extras the app
        // passed; setup drives it through create, start, resume and visible.
        ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, started).setup().get();
        // Idling lets posted work and backend replies settle before any view is read.
        TestSession.idle();
        return activity;
    }

    @Test
    public void levelUpModalShowsRewardAndOkDequeuesIt() throws Exception {
        // A level-2 level-up whose rewards are 50 coins and empty unlocked lists, so the first
        // reward row must read "50 coins".
        ModalActivity activity = openModal("{\"id\":\"md1\",\"type\":\"LEVELED_UP\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"level\":{\"level\":2,\"rewards\":{\"numCoins\":50,\"unlockedExpression\":[],\"unlockedGift\":[]}}}", "md1");
        TextView reward = activity.findViewById(R.id.rewardsLayout).findViewById(R.id.textView);
        assertEquals("50 coins", reward.getText().toString());

        // OK must finish the screen, leave the queue size at 0 and leave the to-delete list empty.
        activity.findViewById(R.id.okayButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, UserData.getInstance().getModalQueueSize());
        assertTrue(UserData.getInstance().getModalsToDelete().isEmpty());
    }

    @Test
    public void serversLevelUpModalShowsTheLevelsRewards() {
        // Twenty jots in persona 1 are what lead the backend to post the level-up popups this test
        // reads back.
        for (int i = 0; i < 20; i++) TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jot " + i).setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.await(AssetSyncService.syncGifts());
        // Polls for up to 50 idle rounds until gift 103 is in the default Realm, so the reward
        // rows below do not race the gift sync.
        for (int i = 0; i < 50 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RGift.class, 103) == null; i++) TestSession.idle();
        // The main screen listens for the server's popups (two level-ups here) while it is shown.
        ModalActivity activity = openModal(() -> {
            // A null callback is enough here because only the queueing that listenForUpdates
            // triggers matters.
            new ModalNotificationListener(null).listenForUpdates();
            TestSession.idle();
        });

        // Level 2's rewards only: its coins, the Dance expression and the Teddy gift, not level 1's.
        ViewGroup rewards = activity.findViewById(R.id.rewardsLayout);
        // Three rows, with coins first and the gift last; any row from level 1 would raise the
        // count and fail this check.
        assertEquals(3, rewards.getChildCount());
        assertEquals("50 coins", ((TextView) rewards.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("Teddy", ((TextView) rewards.getChildAt(rewards.getChildCount() - 1).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void achievementModalShowsUnlockedAchievement() throws Exception {
        // The app syncs the achievement catalog at start.
        TestSession.await(AssetSyncService.syncAchievements());
        // Polls for up to 50 idle rounds until achievement 1 is stored, so the screen finds it
        // when it opens.
        for (int i = 0; i < 50 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievement.class, 1) == null; i++) TestSession.idle();
        ModalActivity activity = openModal("{\"id\":\"ac1\",\"type\":\"ACHIEVEMENT_UNLOCKED\",\"firebaseSortId\":\"1\",\"viewed\":false,"
                + "\"date\":\"2026-01-01T00:00:00.000Z\",\"achievement\":{\"achievementId\":1,\"awardedCoins\":10}}", "ac1");
        // The notification carries only achievementId 1 and 10 coins, so this title and the
        // description below must come from the synced achievement record.
        assertEquals("First Jot", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Create your first jot", ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());

        activity.findViewById(R.id.okayButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, UserData.getInstance().getModalQueueSize());
    }

    @Test
    public void systemMessageShowsTextAndOkFollowsItsLink() throws Exception {
        ModalActivity activity = openModal("{\"id\":\"sm1\",\"type\":\"SYSTEM_MESSAGE\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"systemMessage\":{\"type\":\"INFO_INDIVIDUAL\",\"title\":\"Welcome\",\"body\":\"Take the tour\",\"deepLink\":\"folio\"}}", "sm1");
        assertEquals("Take the tour", ((TextView) activity.findViewById(R.id.bodyTextView)).getText().toString());

        // System messages are confirmed through okayLayout, not okayButton; the tap both finishes
        // the screen and starts the next one.
        activity.findViewById(R.id.okayLayout).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        // The deep link "folio" is handed to ParentActivity as its delegated_click_action extra.
        assertEquals("folio", next.getStringExtra("delegated_click_action"));
    }

    @Test
    public void systemMessageLinkOpensItsPageWhileMainScreenRuns() throws Exception {
        // The main screen is built first, and the loop below drains every intent it started, so
        // the next intent read comes from the modal.
        main = Robolectric.buildActivity(ParentActivity.class, ParentActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // This deep link carries the url: prefix, unlike the plain "folio" link above.
        ModalActivity activity = openModal("{\"id\":\"sm2\",\"type\":\"SYSTEM_MESSAGE\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"systemMessage\":{\"type\":\"INFO_INDIVIDUAL\",\"title\":\"News\",\"body\":\"Read more\",\"deepLink\":\"url:https://example.com/news\"}}", "sm2");
        activity.findViewById(R.id.okayLayout).performClick();

        // ParentActivity is started again with the link (CLEAR_TOP), and opens the page.
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
        // Only create runs on the relaunched ParentActivity, so the page must already have been
        // started at that point.
        Intent page = shadowOf(parent).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void expiredSystemMessageLeavesTheNextNotificationsQueued() throws Exception {
        // Two messages keyed by id: sm6 (sort id 1) has an expiration date already past, and sm7
        // (sort id 2) has none.
        JSONObject response = new JSONObject("{\"sm6\":{\"id\":\"sm6\",\"type\":\"SYSTEM_MESSAGE\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"systemMessage\":{\"type\":\"INFO_INDIVIDUAL\",\"title\":\"Sale\",\"body\":\"Ended\",\"expirationDate\":\"2020-01-01T00:00:00.000Z\"}},"
                + "\"sm7\":{\"id\":\"sm7\",\"type\":\"SYSTEM_MESSAGE\",\"firebaseSortId\":\"2\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"systemMessage\":{\"type\":\"INFO_INDIVIDUAL\",\"title\":\"Welcome\",\"body\":\"Take the tour\"}}}");
        ModalActivity activity = openModal(() -> {
            try {
                // onResponse declares the checked Fault, which a Runnable cannot throw, so it is
                // wrapped in an AssertionError to fail the test.
                new ModalNotificationListener(null).onResponse(response);
            } catch (Fault fault) {
                throw new AssertionError(fault);
            }
        });
        // The screen shows sm7's body, so the expired sm6 was passed over without stopping the
        // queue.
        assertEquals("Take the tour", ((TextView) activity.findViewById(R.id.bodyTextView)).getText().toString());
    }

    /** Saves the modal screen's state, empties the queue and restores the screen, as after the process was killed. */
    private static ModalActivity restoreWithEmptyQueue(ModalActivity shown) {
        // A separate screen built from the same intent supplies the saved Bundle, and the queue is
        // drained only after saving.
        Bundle state = new Bundle();
        Robolectric.buildActivity(ModalActivity.class, shown.getIntent()).setup().saveInstanceState(state);
        while (UserData.getInstance().dequeueNextModal() != null) ;
        // The new screen is set up from the saved state but can no longer find its notification in
        // the queue.
        ModalActivity restored = Robolectric.buildActivity(ModalActivity.class, shown.getIntent()).setup(state).get();
        TestSession.idle();
        return restored;
    }

    @Test
    public void restoredAchievementModalWithoutItsNotificationCloses() throws Exception {
        ModalActivity shown = openModal("{\"id\":\"ac2\",\"type\":\"ACHIEVEMENT_UNLOCKED\",\"firebaseSortId\":\"1\",\"viewed\":false,"
                + "\"date\":\"2026-01-01T00:00:00.000Z\",\"achievement\":{\"achievementId\":1,\"awardedCoins\":10}}", "ac2");
        // The restored screen must finish on its own instead of staying open without content.
        assertTrue(restoreWithEmptyQueue(shown).isFinishing());
    }

    @Test
    public void restoredSystemMessageWithoutItsNotificationCloses() throws Exception {
        ModalActivity shown = openModal("{\"id\":\"sm3\",\"type\":\"SYSTEM_MESSAGE\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"systemMessage\":{\"type\":\"INFO_INDIVIDUAL\",\"title\":\"Welcome\",\"body\":\"Take the tour\",\"deepLink\":\"folio\"}}", "sm3");
        assertTrue(restoreWithEmptyQueue(shown).isFinishing());
    }
}
