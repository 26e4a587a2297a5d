package com.hello.hello.notifications.modals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A queued achievement popup shows the synced achievement's name and description; OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class AchievementModalFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void achievementModalShowsUnlockedAchievement() throws Exception {
        // The app syncs the achievement catalog at start; the loader's promise settles before the rows are stored.
        TestSession.await(AssetSyncService.syncAchievements());
        for (int i = 0; i < 50 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RAchievement.class, 1) == null; i++) TestSession.idle();
        NotificationInfo info = new NotificationInfo();
        NotificationInfo.mapJson(info, new JSONObject("{\"id\":\"ac1\",\"type\":\"ACHIEVEMENT_UNLOCKED\",\"firebaseSortId\":\"1\",\"viewed\":false,"
                + "\"date\":\"2026-01-01T00:00:00.000Z\",\"achievement\":{\"achievementId\":1,\"awardedCoins\":10}}"));
        UserData userData = UserData.getInstance();
        while (userData.dequeueNextModal() != null) ;
        userData.setProcessingModals(false);
        userData.enqueueModalAndProcess(info, "ac1");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, started).setup().get();
        TestSession.idle();
        assertEquals("First Jot", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Create your first jot", ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());

        activity.findViewById(R.id.okayButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, userData.getModalQueueSize());
    }
}
