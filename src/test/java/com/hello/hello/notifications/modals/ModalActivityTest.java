package com.hello.hello.notifications.modals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.service.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A queued level-up popup opens the modal screen with its coin reward; OK closes it and takes it off the queue. */
@RunWith(RobolectricTestRunner.class)
public class ModalActivityTest {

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
    public void levelUpModalShowsRewardAndOkDequeuesIt() throws Exception {
        NotificationInfo info = new NotificationInfo();
        NotificationInfo.mapJson(info, new JSONObject("{\"id\":\"md1\",\"type\":\"LEVELED_UP\",\"firebaseSortId\":\"1\",\"viewed\":false,\"date\":\"2026-01-01T00:00:00.000Z\","
                + "\"level\":{\"level\":2,\"rewards\":{\"numCoins\":50,\"unlockedExpression\":[],\"unlockedGift\":[]}}}"));
        UserData userData = UserData.getInstance();
        // Drop the daily-karma popup the login queued, and a display an earlier test left in progress.
        while (userData.dequeueNextModal() != null) ;
        userData.setProcessingModals(false);
        userData.enqueueModalAndProcess(info, "md1");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), started.getComponent().getClassName());
        ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, started).setup().get();
        TestSession.idle();
        TextView reward = activity.findViewById(R.id.rewardsLayout).findViewById(R.id.textView);
        assertEquals("50 coins", reward.getText().toString());

        activity.findViewById(R.id.okayButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, userData.getModalQueueSize());
        assertTrue(userData.getModalsToDelete().isEmpty());
    }
}
